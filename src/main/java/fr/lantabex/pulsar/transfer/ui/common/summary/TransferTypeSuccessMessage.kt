package fr.lantabex.pulsar.transfer.ui.common.summary

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyStringFactory

/**
 * The texts of a summary's success screen for one kind of transfer; information, shown under the
 * result buttons, is empty unless the kind has one.
 */
interface TransferTypeSuccessMessage {
    val title: StringFactory
    val subtitle: StringFactory
    val description: StringFactory
    val information: StringFactory get() = emptyStringFactory()
}
