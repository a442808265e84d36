package fr.lantabex.pulsar.appcommon.ui.shorcuts

import fr.bdp.cyberplus.pro.R
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey

/**
 * The launcher shortcuts of the app: each with its id, its label and the screen it opens.
 */
enum class Shortcut(val id: String, val labelRes: Int, val navigationKey: NavigationKey) {
    RIB_IBAN("rib_iban", R.string.shortcut_rib_iban, NavigationKey.TUTORIAL_RIB_IBAN),
    TRANSFER("transfer", R.string.shortcut_transfer, NavigationKey.TRANSFER_MAIN)
}
