package fr.lantabex.pulsar.accountssdk.ui.synthesis

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accountssdk.R

/**
 * Spaces the rows of a [GroupableRecyclerViewAdapter]: grouped rows (any [Grouping] but NONE)
 * sit inside the list's side margins, so that a group reads as one block; other rows span the
 * whole width. [T] is the row model type of the list.
 */
open class GroupableItemDecoration<T>(protected val context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? GroupableRecyclerViewAdapter<*> ?: return
        val position = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION } ?: return
        val margin = context.resources.getDimensionPixelSize(horizontalMarginRes(adapter.itemAt(position)))
        outRect.set(margin, 0, margin, 0)
    }

    /**
     * The side margin of a row whose model is [item].
     */
    @DimenRes
    protected fun horizontalMarginRes(item: Any?): Int =
        if ((item as? Groupable)?.grouping?.takeIf { it != Grouping.NONE } != null) {
            R.dimen.accounts_sdk_group_horizontal_margin
        } else {
            R.dimen.accounts_sdk_horizontal_margin
        }
}
