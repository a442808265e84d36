package fr.lantabex.pulsar.contact.domain.model.reportbug

import android.net.Uri
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * A mail to write in the user's mail app: to [recipient], with the [attachment] files.
 */
data class MailParameters(
    val recipient: String,
    val subject: StringFactory,
    val body: String,
    val attachment: List<Uri>
)
