package fr.lantabex.pulsar.securpass.ui.controller

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.stubs.securpass.SecurPassDeviceSdk

/**
 * Follows whether the app is in the foreground, where an out-of-band validation can be shown at
 * once; in the background it waits for the next return. [pendingTransactionId] is the oldest
 * operation waiting for validation, read on each return to the foreground.
 */
class SecurPassOutbandController(private val deviceSdk: SecurPassDeviceSdk) {

    @Volatile
    var isInForeground: Boolean = false
        private set

    @Volatile
    var pendingTransactionId: String? = null
        private set

    fun onApplicationForeground() {
        isInForeground = true
        refreshPendingTransaction()
    }

    /**
     * Reads again the oldest operation waiting for validation.
     */
    fun refreshPendingTransaction() {
        pendingTransactionId = deviceSdk.pendingTransactions().firstOrNull()
    }

    fun onApplicationBackground() {
        isInForeground = false
    }
}

/**
 * Tells the user SecurPass can't be reached now; [onDismiss] runs when the message is closed.
 */
fun Activity.displaySecurPassUnavailable(onDismiss: () -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(R.string.securpass_unavailable_title)
        .setMessage(R.string.securpass_unavailable_message)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { onDismiss() }
        .show()
}
