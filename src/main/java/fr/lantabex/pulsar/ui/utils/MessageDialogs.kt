package fr.lantabex.pulsar.ui.utils

import android.app.Dialog
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A dialog titled [title] with [message] and an OK button that closes it; the caller shows it.
 */
fun buildMessageDialog(context: Context, @StringRes title: Int, @StringRes message: Int): Dialog =
    AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).create()

/**
 * A dialog titled [title] with [message] and [buttons]; the caller shows it.
 */
fun buildModalDialog(context: Context, @StringRes title: Int, @StringRes message: Int, buttons: DialogButtons): Dialog =
    showSimpleModalDialog(context, title, context.getString(message), buttons)
