package fr.lantabex.pulsar.ui.utils

import com.google.android.material.tabs.TabLayout

/**
 * Selects the tab at [position] of [tabs], when there is one.
 */
fun selectTabAt(tabs: TabLayout, position: Int) {
    tabs.getTabAt(position)?.select()
}
