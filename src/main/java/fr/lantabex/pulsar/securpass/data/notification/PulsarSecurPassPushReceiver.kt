package fr.lantabex.pulsar.securpass.data.notification

import com.google.firebase.messaging.RemoteMessage
import fr.lantabex.pulsar.sdk.platform.RemoteMessaging
import fr.lantabex.pulsar.sdk.utils.notification.PushMessageReceiver
import fr.lantabex.pulsar.securpass.ui.controller.SecurPassOutbandController
import fr.lantabex.pulsar.stubs.securpass.SecurPassDeviceSdk

/**
 * SecurPass's push messages: a message carrying a SecurPass transaction id
 * ("securpass_transaction_id") is an operation to validate out of band; it joins the device's
 * waiting operations. The push token goes to the SecurPass device SDK.
 */
class PulsarSecurPassPushReceiver(
    private val deviceSdk: SecurPassDeviceSdk,
    private val securPassOutbandController: SecurPassOutbandController
) : PushMessageReceiver {

    override fun onNewToken(token: String) {
        deviceSdk.pushToken = token
    }

    override fun onMessageReceived(message: RemoteMessaging) {
        val transactionId = (message.getPlatformMessage() as? RemoteMessage)?.data?.get(KEY_TRANSACTION_ID) ?: return
        deviceSdk.addPendingTransaction(transactionId)
        securPassOutbandController.refreshPendingTransaction()
    }

    private companion object {
        const val KEY_TRANSACTION_ID = "securpass_transaction_id"
    }
}
