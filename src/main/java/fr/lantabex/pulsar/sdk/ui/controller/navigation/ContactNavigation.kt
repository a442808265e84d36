package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import org.koin.core.context.GlobalContext

/**
 * Opens the contact screen, where the user reaches the bank about SecurPass.
 */
fun Activity.openSecurPassContact() {
    GlobalContext.get().get<NavigationRouter>().navigate(this, NavigationKey.CONTACT_MAIN)
}
