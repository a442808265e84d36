package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher

/**
 * Opens the user's mail app on a new mail to [recipient] with [subject] and [body], the files of
 * [attachments] attached. The mail app's return reaches [launcher]'s callback.
 */
fun Activity.startEmail(
    recipient: String,
    subject: String,
    body: String,
    attachments: List<Uri>,
    launcher: ActivityResultLauncher<Intent>
) {
    val intent = Intent(if (attachments.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND)
        .setType("message/rfc822")
        .putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        .putExtra(Intent.EXTRA_SUBJECT, subject)
        .putExtra(Intent.EXTRA_TEXT, body)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    when (attachments.size) {
        0 -> Unit
        1 -> intent.putExtra(Intent.EXTRA_STREAM, attachments[0])
        else -> intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(attachments))
    }
    launcher.launch(Intent.createChooser(intent, subject))
}
