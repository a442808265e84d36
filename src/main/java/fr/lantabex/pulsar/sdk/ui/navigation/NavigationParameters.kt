package fr.lantabex.pulsar.sdk.ui.navigation

import android.os.Bundle

/**
 * How NavigationRouter starts a screen: Intent flags to add (Intent.FLAG_ACTIVITY_*) and extras
 * to put on the Intent.
 */
data class NavigationParameters(
    val flags: Int = 0,
    val navigationParameters: Bundle? = null
)
