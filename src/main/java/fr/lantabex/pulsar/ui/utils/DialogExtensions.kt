package fr.lantabex.pulsar.ui.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import android.app.Dialog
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
