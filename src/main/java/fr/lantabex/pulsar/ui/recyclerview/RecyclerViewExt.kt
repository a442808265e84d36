package fr.lantabex.pulsar.ui.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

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
    addItemDecoration(RowDivider(context) { holder, _ -> holder.itemViewType !in excludedLayouts })
}

/**
 * Draws a divider under each row of [layouts] (the ItemAdapter layouts), and under the last row
 * only when [showLastDivider].
 */
fun RecyclerView.addDividers(showLastDivider: Boolean, layouts: List<Int>) {
    addItemDecoration(RowDivider(context) { holder, parent ->
        val isLast = holder.bindingAdapterPosition == (parent.adapter?.itemCount ?: 0) - 1
        holder.itemViewType in layouts && (!isLast || showLastDivider)
    })
}

/**
 * A vertical divider under the rows that [hasDivider] keeps: the others get neither its space nor
 * its drawing.
 */
private class RowDivider(
    context: Context,
    private val hasDivider: (RecyclerView.ViewHolder, RecyclerView) -> Boolean
) : DividerItemDecoration(context, VERTICAL) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDivider(parent.getChildViewHolder(view), parent)) super.getItemOffsets(outRect, view, parent, state) else outRect.setEmpty()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        val bounds = Rect()
        parent.children.filter { hasDivider(parent.getChildViewHolder(it), parent) }.forEach { child ->
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = bounds.bottom + child.translationY.roundToInt()
            divider.setBounds(parent.paddingLeft, bottom - divider.intrinsicHeight, parent.width - parent.paddingRight, bottom)
            divider.draw(c)
        }
    }
}
