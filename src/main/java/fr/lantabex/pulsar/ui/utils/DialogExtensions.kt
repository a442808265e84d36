package fr.lantabex.pulsar.ui.utils

import android.content.Context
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
