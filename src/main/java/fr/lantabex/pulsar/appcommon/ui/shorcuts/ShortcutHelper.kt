/*
 * Turns a Shortcut entry into a launcher shortcut, or withdraws it. The router resolves the
 * entry's navigation key into an intent; with an intent and enabled set, a dynamic shortcut is
 * pushed under the entry's id, and in every other case that id is removed.
 */
package fr.lantabex.pulsar.appcommon.ui.shorcuts

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import fr.bdp.cyberplus.pro.R
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter

/**
 * Shows or hides the app's launcher shortcuts (its dynamic shortcuts). A shortcut whose screen no
 * module maps is not shown.
 */
class ShortcutHelper(
    private val context: Context,
    private val navigationRouter: NavigationRouter
) {

    fun setShortcutEnabled(shortcut: Shortcut, enabled: Boolean) {
        // A null intent means the router has no screen for this key. Android requires a shortcut
        // intent to carry an action, so ACTION_VIEW is set on it.
        val intent = navigationRouter.createIntent(context, shortcut.navigationKey)?.setAction(Intent.ACTION_VIEW)
        // Disabling and an unresolved key both lead to removal, so a shortcut pushed earlier is
        // withdrawn once its screen is no longer mapped.
        if (enabled && intent != null) {
            ShortcutManagerCompat.pushDynamicShortcut(
                context,
                ShortcutInfoCompat.Builder(context, shortcut.id)
                    .setShortLabel(context.getString(shortcut.labelRes))
                    .setIcon(IconCompat.createWithResource(context, R.drawable.nav_tab_icon))
                    .setIntent(intent)
                    .build()
            )
        } else {
            // Removal goes by shortcut.id, the same id the builder used, so both branches address
            // the same shortcut.
            ShortcutManagerCompat.removeDynamicShortcuts(context, listOf(shortcut.id))
        }
    }
}
