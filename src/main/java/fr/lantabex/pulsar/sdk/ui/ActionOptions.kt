package fr.lantabex.pulsar.sdk.ui

import android.content.DialogInterface
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The buttons of a message dialog. choice runs on the positive button, labelled textChoice (OK
 * when absent); the negative button, labelled textAbort, appears only when abort is given. Either
 * button closes the dialog after its action. cancel runs when the dialog is closed without either
 * button (back, or a tap outside).
 */
data class ActionOptions(
    val choice: DialogInterface.() -> Unit = { dismiss() },
    val textChoice: StringFactory? = null,
    val abort: (DialogInterface.() -> Unit)? = null,
    val textAbort: StringFactory? = null,
    val cancel: (() -> Unit)? = null
)
