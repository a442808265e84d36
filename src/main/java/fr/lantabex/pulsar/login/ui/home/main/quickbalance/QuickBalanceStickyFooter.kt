package fr.lantabex.pulsar.login.ui.home.main.quickbalance

import android.view.View
import android.view.ViewGroup

/**
 * A list whose last row may stay pinned at the bottom of its parent.
 */
internal interface QuickBalanceStickyFooter {
    fun getStickyView(parent: ViewGroup): View?
    fun isStickyViewType(viewType: Int): Boolean
}
