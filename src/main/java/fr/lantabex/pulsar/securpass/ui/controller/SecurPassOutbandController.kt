package fr.lantabex.pulsar.securpass.ui.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.ui.validation.outband.ConfirmOperationOutbandActivity
import fr.lantabex.pulsar.stubs.securpass.SecurPassDeviceSdk
import org.koin.core.context.GlobalContext

/**
 * Follows whether the app is in the foreground, where an out-of-band validation can be shown at
 * once; in the background it waits for the next return. [pendingTransactionId] is the oldest
 * operation waiting for validation, read on each return to the foreground and opened then in
 * the out-of-band confirmation screen.
 */
class SecurPassOutbandController(private val deviceSdk: SecurPassDeviceSdk, private val context: Context) {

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
        val transactionId = pendingTransactionId ?: return
        if (isInForeground) {
            context.startActivity(
                Intent(context, ConfirmOperationOutbandActivity::class.java)
                    .putExtra("SECURPASS_TRANSACTION_ID", transactionId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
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

/**
 * Opens SecurPass's home screen (SECURPASS_HOME) through [launcher], so that its return reaches
 * the launcher's callback; nothing opens while no module maps that key.
 */
fun Activity.openHomeScreen(launcher: ActivityResultLauncher<Intent>) {
    GlobalContext.get().get<NavigationRouter>().navigate(this, NavigationKey.SECURPASS_HOME, launcher)
}
