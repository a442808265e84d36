/*
 * Declares a private, file-level map linking NavigationKey.COMING_SOON to the ComingSoonActivity
 * class.
 */
package fr.lantabex.pulsar.appblueb2b.configuration

import fr.lantabex.pulsar.sdk.ui.comingsoon.ComingSoonActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey

private val comingSoonDestinations = mapOf(
    NavigationKey.COMING_SOON to ComingSoonActivity::class.java,
)
