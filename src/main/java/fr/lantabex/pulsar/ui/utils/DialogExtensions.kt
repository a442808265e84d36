package fr.lantabex.pulsar.ui.utils

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * A modal dialog showing [view] alone, closed only by its own buttons (or back).
 */
fun createSimpleModalDialog(context: Context, view: View): Dialog =
    AlertDialog.Builder(context).setView(view).setCancelable(true).create()
