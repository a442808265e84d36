/*
 * Feeds a push token and two messages through PulsarSDK's public entry points, then checks what
 * reached the SecurPass side through Koin. Each message wraps a one-entry Bundle in a
 * RemoteMessage. Only the message keyed securpass_transaction_id should become pending on the
 * device and in the outband controller. The single-element list shows the other message added
 * nothing.
 */
package fr.lantabex.pulsar.securpass

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.platform.RemoteMessaging
import fr.lantabex.pulsar.securpass.configuration.getSecurPassModule
import fr.lantabex.pulsar.securpass.configuration.getSecurPassModuleConfiguration
import fr.lantabex.pulsar.securpass.ui.controller.SecurPassOutbandController
import fr.lantabex.pulsar.stubs.securpass.SecurPassDeviceSdk
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The SDK hands the push token and messages to the registered receivers: a SecurPass message
 * becomes an operation waiting for validation, any other is left alone.
 */
@RunWith(RobolectricTestRunner::class)
class SecurPassPushTest {

    @get:Rule
    val bank = PulsarStandIn({ listOf(getSecurPassModule()) }, { listOf(getSecurPassModuleConfiguration()) })

    @Test
    fun aSecurPassMessageWaitsForValidation() {
        val koin = GlobalContext.get()
        // Builds a RemoteMessage whose data is the one given key and value, and hands it to the
        // SDK.
        fun push(key: String, value: String) =
            PulsarSDK.onPushMessageReceived(RemoteMessaging { RemoteMessage(Bundle().apply { putString(key, value) }) })

        PulsarSDK.onNewPushToken("push-token-1")
        push("securpass_transaction_id", "OP-42")
        push("com.urbanairship.push.ALERT", "News")

        val device = koin.get<SecurPassDeviceSdk>()
        // The token handed to the SDK must reach the device unchanged.
        assertEquals("push-token-1", device.pushToken)
        assertEquals(listOf("OP-42"), device.pendingTransactions())
        assertEquals("OP-42", koin.get<SecurPassOutbandController>().pendingTransactionId)
    }
}
