package fr.lantabex.pulsar.sdk.ui

import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The content of a message dialog: a title, a body, a smaller message under the body and an icon
 * above them, and the text of the button that closes it when no action names one. Absent parts
 * are not shown.
 */
data class MessageOptions(
    val title: StringFactory? = null,
    val body: StringFactory? = null,
    val subMessage: StringFactory? = null,
    @DrawableRes val iconId: Int? = null,
    val closeButtonText: StringFactory? = null
)
