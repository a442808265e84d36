package fr.lantabex.pulsar.ui.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives the list a vertical LinearLayoutManager unless it already has a layout manager.
 */
fun RecyclerView.configureLayoutManager() {
    if (layoutManager == null) {
        layoutManager = LinearLayoutManager(context)
    }
}

/**
 * A vertical list with a divider under each row, except under rows of [excludedLayouts] (the
 * ItemAdapter layouts, which are the rows' view types).
 */
fun RecyclerView.setupLinear(excludedLayouts: List<Int> = emptyList()) {
    layoutManager = LinearLayoutManager(context)
    addDivider(excludedLayouts)
}

/**
 * Draws a divider under each row, except under rows of [excludedLayouts].
 */
fun RecyclerView.addDivider(excludedLayouts: List<Int> = emptyList()) {
    addItemDecoration(object : DividerItemDecoration(context, VERTICAL) {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val holder = parent.getChildViewHolder(view)
            if (holder.itemViewType in excludedLayouts) outRect.setEmpty() else super.getItemOffsets(outRect, view, parent, state)
        }
    })
}

/**
 * Draws a divider under each row of [layouts] (the ItemAdapter layouts), and under the last row
 * only when [showLastDivider].
 */
fun RecyclerView.addDividers(showLastDivider: Boolean, layouts: List<Int>) {
    addItemDecoration(object : DividerItemDecoration(context, VERTICAL) {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val holder = parent.getChildViewHolder(view)
            val isLast = holder.bindingAdapterPosition == (parent.adapter?.itemCount ?: 0) - 1
            if (holder.itemViewType !in layouts || (isLast && !showLastDivider)) outRect.setEmpty()
            else super.getItemOffsets(outRect, view, parent, state)
        }
    })
}
