package fr.lantabex.pulsar.sdk.ui.navigation

import android.content.Context
import android.content.Intent

/**
 * The app's main navigation (its bottom navigation), set with PulsarSDK.setNavigation.
 */
interface NavigationContract {

    /**
     * The home screen: the first screen shown once the user has signed in and gone through the
     * onboardings.
     */
    fun createHomeIntent(context: Context): Intent
}
