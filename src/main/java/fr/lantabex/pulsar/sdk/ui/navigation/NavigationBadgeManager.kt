package fr.lantabex.pulsar.sdk.ui.navigation

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * One count a module shows as a badge on the navigation: on the tab of [screen]'s part of the
 * app.
 */
interface NavigationBadgeItemApi {
    val screen: Class<*>
    fun getCount(): Single<Int>
}

/**
 * Gathers the modules' badge counts for the navigation.
 */
class NavigationBadgeManager(private val navigationBadgeItemApis: List<NavigationBadgeItemApi>) {

    /**
     * Each badge item with its current count; an item whose count fails to load is left out.
     */
    fun getBadges(): Single<List<Pair<NavigationBadgeItemApi, Int>>> =
        Observable.fromIterable(navigationBadgeItemApis)
            .concatMapMaybe { item -> item.getCount().map { item to it }.toMaybe().onErrorComplete() }
            .toList()
}
