/*
 * Makes smooth scrolls of a vertical list stop with the target row at the top, instead of just
 * inside the visible area.
 */
package fr.lantabex.pulsar.ui.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager whose smoothScrollToPosition brings the row to the top.
 */
class SmoothLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        startSmoothScroll(object : LinearSmoothScroller(recyclerView.context) {
            // Without this override, the scroller stops as soon as the row is visible.
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }.apply { targetPosition = position })
    }
}
