package fr.lantabex.pulsar.ui.utils

import android.app.Dialog
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A dialog titled [title], with [message] when given, and [buttons]; the caller shows it.
 */
fun showSimpleModalDialog(
    context: Context,
    @StringRes title: Int,
    message: String?,
    buttons: DialogButtons
): Dialog {
    return AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false).createWith(buttons)
}

/**
 * Creates the dialog with [buttons], whose listeners get the dialog.
 */
internal fun AlertDialog.Builder.createWith(buttons: DialogButtons): AlertDialog {
    lateinit var dialog: AlertDialog
    when (buttons) {
        is DialogButtons.Antagonist -> this
            .setPositiveButton(buttons.positive) { _, _ -> buttons.positiveClickListener(dialog) }
            .setNegativeButton(buttons.negative) { _, _ -> dialog.dismiss() }
        is DialogButtons.MajorMinor -> this
            .setPositiveButton(buttons.majorLabel) { _, _ -> buttons.onMajorClickListener(dialog) }
            .setNegativeButton(buttons.minorLabel) { _, _ -> buttons.onMinorClickListener(dialog) }
    }
    dialog = create()
    return dialog
}

/**
 * A dialog titled [title] with the text [message] and [buttons]; [cancelable] lets back or a touch
 * outside close it. The caller shows it.
 */
fun createSimpleModalDialog(
    context: Context,
    @StringRes title: Int,
    @StringRes message: Int,
    buttons: DialogButtons,
    cancelable: Boolean
): Dialog = showSimpleModalDialog(context, title, context.getString(message), buttons).apply { setCancelable(cancelable) }

/**
 * A modal dialog with a title, a message and one button that closes it; the caller shows it.
 */
fun simpleModalDialog(
    context: Context,
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes positive: Int
): AlertDialog = AlertDialog.Builder(context)
    .setTitle(title)
    .setMessage(message)
    .setCancelable(false)
    .setPositiveButton(positive) { dialog, _ -> dialog.dismiss() }
    .create()

/**
 * [showSimpleModalDialog] from a screen: a dialog titled [title], with [message] when given.
 */
@JvmName("showSimpleModalDialogOn")
fun Context.showSimpleModalDialog(@StringRes title: Int, message: String? = null, dialogButtons: DialogButtons): Dialog =
    showSimpleModalDialog(this, title, message, dialogButtons)
