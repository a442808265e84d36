/*
 * Stand-in for Airship's Firebase integration (com.urbanairship:urbanairship-fcm), which no
 * reachable registry serves: hands the Firebase token and messages to the UAirship stand-in.
 */
package com.urbanairship.push.fcm

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.UAirship

object AirshipFirebaseIntegration {

    @JvmStatic
    fun processNewToken(context: Context, token: String) {
        UAirship.pushToken = token
    }

    @JvmStatic
    fun processMessageSync(context: Context, message: RemoteMessage) {
        UAirship.receivedMessages.add(message.data.toMap())
    }
}
