package fr.lantabex.pulsar.ui.utils

import android.app.Dialog
import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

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
 * A dialog titled [title] with [description] and [dialogButtons]; onCancel runs when it is
 * cancelled (back or outside). The caller shows it.
 */
fun Context.simpleModalDialog(
    title: String,
    description: String,
    dialogButtons: DialogButtons,
    onCancel: () -> Unit = {}
): Dialog {
    val builder = AlertDialog.Builder(this).setTitle(title).setMessage(description).setOnCancelListener { onCancel() }
    lateinit var dialog: AlertDialog
    when (dialogButtons) {
        is DialogButtons.Antagonist -> builder
            .setPositiveButton(dialogButtons.positive) { _, _ -> dialogButtons.positiveClickListener(dialog) }
            .setNegativeButton(dialogButtons.negative) { _, _ -> dialog.dismiss() }
        is DialogButtons.MajorMinor -> builder
            .setPositiveButton(dialogButtons.major) { _, _ -> dialogButtons.onClickMajor(dialog) }
            .setNegativeButton(dialogButtons.minor) { _, _ -> dialogButtons.onClickMinor?.invoke(dialog) ?: dialog.dismiss() }
    }
    dialog = builder.create()
    return dialog
}

/**
 * Adds [filter] to the field's input filters, replacing one of the same class.
 */
fun EditText.addInputFilter(filter: InputFilter) {
    filters = filters.filterNot { it.javaClass == filter.javaClass }.toTypedArray() + filter
}
