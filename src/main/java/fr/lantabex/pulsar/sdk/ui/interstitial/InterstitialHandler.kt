package fr.lantabex.pulsar.sdk.ui.interstitial

import androidx.fragment.app.Fragment

/**
 * Shows one kind of interstitial (a full-screen prompt the server asks for with a code after
 * login): the app registers the handlers with PulsarSDK.setInterstitialHandlers.
 */
interface InterstitialHandler {

    /**
     * True when this handler shows the interstitial of code.
     */
    fun canHandle(code: String): Boolean

    /**
     * The screen of the interstitial, acknowledging the server notification notificationAckId
     * ("" for none) once its action succeeds.
     */
    fun createFragment(notificationAckId: String): Fragment
}
