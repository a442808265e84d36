package fr.lantabex.pulsar.appcommon.ui.navigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.children
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.bdp.cyberplus.pro.R
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LogoutManager
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationBadgeManager
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationContract
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Completable

/**
 * The app's bottom navigation: the tabs of the menu `bottom_navigation` as [navigationConfiguration]
 * shows them. The home is the screen of the first tab shown and activated. From the first time
 * the home is asked for, every tab's own screen shows the bar under its content: the available
 * tabs (greyed out when not activated), the screen's tab selected, and the badge counts loaded by
 * [loadBadges]. Choosing a tab replaces the screen by the tab's screen; going back from a tab's
 * screen signs out.
 */
class BottomNavigationManager(
    private val schedulerProvider: SchedulerProvider,
    private val navigationConfiguration: NavigationConfiguration,
    private val navigationBadgeManager: NavigationBadgeManager,
    private val logoutManager: LogoutManager
) : NavigationContract, Application.ActivityLifecycleCallbacks {

    /** Badge count by tab menu id. */
    @Volatile
    private var badges: Map<Int, Int> = emptyMap()

    @Volatile
    private var application: Application? = null

    override fun createHomeIntent(context: Context): Intent {
        val app = context.applicationContext as Application
        if (application !== app) {
            application = app
            app.registerActivityLifecycleCallbacks(this)
        }
        val home = tabs(context).firstNotNullOf { item ->
            navigationConfiguration.resolveActivity(item)?.takeIf { navigationConfiguration.isItemActivated(item) }
        }
        return Intent(context, home)
    }

    /**
     * Loads the tabs' badge counts (a module's count that fails is left out).
     */
    fun loadBadges(): Completable =
        navigationBadgeManager.getBadges()
            .subscribeOn(schedulerProvider.io())
            .doOnSuccess { counts ->
                badges = counts.groupBy({ (item, _) -> navigationConfiguration.getMenuId(item.screen) }, { it.second })
                    .mapValues { it.value.sum() }
            }
            .ignoreElement()

    /**
     * The available tabs, in menu order.
     */
    private fun tabs(context: Context): List<MenuItem> {
        val menu = PopupMenu(context, View(context)).apply { menuInflater.inflate(R.menu.bottom_navigation, menu) }.menu
        return menu.children.filter { navigationConfiguration.isItemAvailable(it) }.toList()
    }

    private fun isTabScreen(activity: Activity): Boolean =
        tabs(activity).any { navigationConfiguration.resolveActivity(it) == activity.javaClass }

    override fun onActivityStarted(activity: Activity) {
        if (activity.findViewById<View>(R.id.bottom_navigation) != null || !isTabScreen(activity)) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val screen = content.getChildAt(0) ?: return
        content.removeView(screen)
        content.addView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(screen, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(createBar(activity), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
        (activity as? ComponentActivity)?.let {
            it.onBackPressedDispatcher.addCallback(it, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = logoutManager.logout(activity)
            })
        }
    }

    private fun createBar(activity: Activity): BottomNavigationView =
        BottomNavigationView(ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light)).apply {
            id = R.id.bottom_navigation
            inflateMenu(R.menu.bottom_navigation)
            menu.children.forEach { item ->
                item.isVisible = navigationConfiguration.isItemAvailable(item)
                item.isEnabled = navigationConfiguration.isItemActivated(item)
            }
            selectedItemId = navigationConfiguration.getMenuId(activity.javaClass)
            badges.filterValues { it > 0 }.forEach { (menuId, count) -> getOrCreateBadge(menuId).number = count }
            setOnItemSelectedListener { item -> openTab(activity, item) }
        }

    /**
     * Replaces [activity] by the screen of the tab [item]; true when the tab is (or stays) selected.
     */
    private fun openTab(activity: Activity, item: MenuItem): Boolean {
        val screen = navigationConfiguration.resolveActivity(item) ?: return false
        if (screen != activity.javaClass) {
            activity.startActivity(Intent(activity, screen))
            activity.finish()
        }
        return true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
