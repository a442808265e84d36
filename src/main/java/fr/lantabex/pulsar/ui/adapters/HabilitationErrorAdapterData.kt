/*
 * Supplies a default title, description and icon for the missing-habilitation message, so
 * implementers override only what differs; each text getter builds a new StringFactory on every
 * read.
 */
package fr.lantabex.pulsar.ui.adapters

import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.ui.R

interface HabilitationErrorAdapterData {

    val title: StringFactory
        get() = stringFactoryOf(R.string.habilitation_error_title)

    val description: StringFactory
        get() = stringFactoryOf(R.string.habilitation_error_description)

    @get:DrawableRes
    val icon: Int
        get() = R.drawable.ic_habilitation_error
}
