package fr.lantabex.pulsar.contact.domain.usecase

import fr.lantabex.pulsar.sdk.ui.navigation.NavigationBadgeItemApi

/**
 * The contact module's badges on the navigation. This app's contact module holds only the bug
 * report, which has nothing to count, so it gives none.
 */
class ContactNavigationBadgeProvider {
    fun getBadgeItems(): List<NavigationBadgeItemApi> = emptyList()
}
