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
    val builder = AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
    lateinit var dialog: AlertDialog
    when (buttons) {
        is DialogButtons.Antagonist -> builder
            .setPositiveButton(buttons.positive) { _, _ -> buttons.positiveClickListener(dialog) }
            .setNegativeButton(buttons.negative) { _, _ -> dialog.dismiss() }
        is DialogButtons.MajorMinor -> builder
            .setPositiveButton(buttons.major) { _, _ -> buttons.onClickMajor(dialog) }
            .setNegativeButton(buttons.minor) { _, _ -> buttons.onClickMinor?.invoke(dialog) ?: dialog.dismiss() }
    }
    dialog = builder.create()
    return dialog
}

/**
 * [showSimpleModalDialog] from a screen: a dialog titled [title], with [message] when given.
 */
@JvmName("showSimpleModalDialogOn")
fun Context.showSimpleModalDialog(@StringRes title: Int, message: String? = null, dialogButtons: DialogButtons): Dialog =
    showSimpleModalDialog(this, title, message, dialogButtons)
