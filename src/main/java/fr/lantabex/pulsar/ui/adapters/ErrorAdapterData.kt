package fr.lantabex.pulsar.ui.adapters

import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The model of an error row ([ErrorListItemAdapter]): a title, an optional description and an
 * optional icon (the generic error icon when null).
 */
interface ErrorAdapterData {
    val title: StringFactory
    val description: StringFactory?

    @get:DrawableRes
    val icon: Int?
}
