package fr.lantabex.pulsar.ui.adapters

import androidx.annotation.DrawableRes

/**
 * The model of an image row ([ImageAdapter]): the drawable it shows.
 */
interface ImageAdapterData {
    @get:DrawableRes
    val icon: Int
}
