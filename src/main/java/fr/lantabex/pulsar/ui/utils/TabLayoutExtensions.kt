package fr.lantabex.pulsar.ui.utils

import com.google.android.material.tabs.TabLayout

/**
 * Selects the tab at [position]; a position with no tab changes nothing.
 */
fun TabLayout.selectTab(position: Int) {
    getTabAt(position)?.takeUnless { it.isSelected }?.select()
}
