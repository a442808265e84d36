/*
 * Describes a menu option row as a string resource title, a navigation key and the parameter pairs
 * to pass when navigating. One variant carries a badge count, and in the other the parameters
 * default to an empty list.
 */
package fr.lantabex.pulsar.transferb2b.ui.main

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey

interface TransferB2BMainOptionRow {
    @get:StringRes
    val title: Int
    val navigationKey: NavigationKey
    val navigationParameters: List<Pair<String, Any?>>

    data class TransferOptionBadgeRow(
        @StringRes override val title: Int,
        val badgeCount: Int,
        override val navigationKey: NavigationKey,
        override val navigationParameters: List<Pair<String, Any?>>
    ) : TransferB2BMainOptionRow

    data class TransferOptionRow(
        @StringRes override val title: Int,
        override val navigationKey: NavigationKey,
        override val navigationParameters: List<Pair<String, Any?>> = emptyList()
    ) : TransferB2BMainOptionRow
}
