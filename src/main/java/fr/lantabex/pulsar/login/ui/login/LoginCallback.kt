/*
 * Host hooks for login screens: cancel wiring, back navigation and the final login outcome.
 */
package fr.lantabex.pulsar.login.ui.login

interface LoginCallback {
    fun attachCancelableListener(listener: CancelableListener)
    fun navigateBack() = Unit
    fun showCancelable(listener: CancelableListener, showBack: Boolean)
    fun onLoginFailed()
    fun onLoginDone() = Unit
}
