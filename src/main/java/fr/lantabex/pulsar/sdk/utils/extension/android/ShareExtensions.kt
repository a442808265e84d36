package fr.lantabex.pulsar.sdk.utils.extension.android

import android.app.Activity
import android.content.Intent
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret

/**
 * Opens the system share sheet titled [title] for [text].
 */
fun Activity.shareText(title: StringFactory, text: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    startActivity(Intent.createChooser(send, title.interpret(this)))
}

/**
 * Opens the system share sheet of [activity] titled [title] for [text], with [subject] for the
 * apps (e-mail) that take one.
 */
fun shareTextWithSubject(activity: Activity, title: StringFactory, subject: StringFactory, text: StringFactory) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, subject.interpret(activity))
        .putExtra(Intent.EXTRA_TEXT, text.interpret(activity))
    activity.startActivity(Intent.createChooser(send, title.interpret(activity)))
}
