/*
 * Lets a login screen declare back and cancel abilities; all default to false.
 */
package fr.lantabex.pulsar.login.ui.login

interface CancelableListener {
    val canNavigateBack: Boolean
        get() = false

    val isCancelable: Boolean
        get() = false

    fun canCloseOnBackPress(): Boolean = false
}
