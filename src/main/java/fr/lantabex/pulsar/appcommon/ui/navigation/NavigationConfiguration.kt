package fr.lantabex.pulsar.appcommon.ui.navigation

import android.app.Activity
import android.view.MenuItem

/**
 * What an app's bottom navigation shows: which tabs of the menu are shown and usable, the screen
 * each tab opens, and the tab a screen belongs to.
 */
interface NavigationConfiguration {

    /** The tab is shown. */
    fun isItemAvailable(item: MenuItem): Boolean

    /** The screen the tab opens; null for none. */
    fun resolveActivity(item: MenuItem): Class<out Activity>?

    /** The tab can be chosen (it is shown greyed out otherwise). */
    fun isItemActivated(item: MenuItem): Boolean

    /** The menu id of the tab the screen [activity] belongs to. */
    fun getMenuId(activity: Class<*>): Int
}
