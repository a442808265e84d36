package fr.lantabex.pulsar.ui.utils

import android.app.Dialog
import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import android.view.View

/**
 * A modal dialog showing [view] alone, closed only by its own buttons (or back).
 */
fun createSimpleModalDialog(context: Context, view: View): Dialog =
    AlertDialog.Builder(context).setView(view).setCancelable(true).create()

/**
 * A dialog showing [message], with one button that closes it. The caller shows it.
 */
fun simpleModalDialog(context: Context, message: String): AlertDialog =
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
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
): Dialog =
    AlertDialog.Builder(this).setTitle(title).setMessage(description).setOnCancelListener { onCancel() }
        .createWith(dialogButtons)

/**
 * Adds [filter] to the field's input filters, replacing one of the same class.
 */
fun EditText.addInputFilter(filter: InputFilter) {
    filters = filters.filterNot { it.javaClass == filter.javaClass }.toTypedArray() + filter
}
