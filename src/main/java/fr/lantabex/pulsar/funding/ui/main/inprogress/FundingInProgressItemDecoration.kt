/*
 * Sets the padding around each row of the funding list. For each child view it finds the adapter
 * position and view type, and the view type is a layout resource. The horizontal margin comes from
 * the row item. The top spacing comes from the view type alone. The bottom spacing comes from the
 * view type and from whether the row is the adapter's last item. The three dimension resources are
 * then turned into pixels and written to outRect.
 */
package fr.lantabex.pulsar.funding.ui.main.inprogress

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accountssdk.ui.synthesis.GroupableItemDecoration
import fr.lantabex.pulsar.accountssdk.ui.synthesis.GroupableRecyclerViewAdapter
import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.funding.ui.main.inprogress.adapters.FundingTypeRow
import fr.lantabex.pulsar.ui.utils.dimensionPixelSize

class FundingInProgressItemDecoration(context: Context) : GroupableItemDecoration<FundingTypeRow>(context) {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Rows in any other kind of adapter get no offsets, so outRect stays as RecyclerView
        // passed it.
        val adapter = parent.adapter as? GroupableRecyclerViewAdapter<*> ?: return
        // Views that are being removed or are not yet bound report NO_POSITION; they are skipped
        // so the adapter is never indexed with -1.
        val position = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION } ?: return
        // The view type is matched against R.layout ids in topSpacingRes and bottomSpacingRes; any
        // other value falls through to the default spacing.
        val type = adapter.getItemViewType(position)

        // horizontalMarginRes is inherited from GroupableItemDecoration and takes the adapter item
        // itself, not its view type.
        val marginHorizontalId = horizontalMarginRes(adapter.itemAt(position))
        val marginVertical = topSpacingRes(type)
        val marginVerticalBottom = bottomSpacingRes(position, type, adapter)

        val marginHorizontal = view.context.dimensionPixelSize(marginHorizontalId)
        val spacingTop = view.context.dimensionPixelSize(marginVertical)
        val spacingBottom = view.context.dimensionPixelSize(marginVerticalBottom)

        // The same horizontal margin is applied on the left and on the right.
        outRect.set(marginHorizontal, spacingTop, marginHorizontal, spacingBottom)
    }

    /**
     * funding_list_item is not listed here, so plain funding rows get the default top spacing.
     */
    @DimenRes
    private fun topSpacingRes(@LayoutRes res: Int): Int {
        return when (res) {
            R.layout.funding_in_progress_list_item, R.layout.funding_list_item_sub_section -> R.dimen.funding_item_spacing
            R.layout.funding_list_item_section, R.layout.funding_list_item_header -> R.dimen.funding_section_top_spacing
            else -> R.dimen.funding_default_spacing
        }
    }

    /**
     * The branches are tried in order, so each "not last" branch must come before the general
     * branch for the same layout. For example, with 5 items a section at position 4 skips the
     * first branch and gets sub_section_bottom_spacing. An in-progress row that is not last falls
     * through to the default spacing.
     */
    @DimenRes
    private fun bottomSpacingRes(position: Int, res: Int, adapter: GroupableRecyclerViewAdapter<*>): Int {
        // With an empty adapter this is -1, which no real position equals.
        val lastPosition = adapter.itemCount-1

        return when {
            res == R.layout.funding_list_item_section && position != lastPosition -> R.dimen.funding_item_spacing
            res == R.layout.funding_list_item_section -> R.dimen.funding_sub_section_bottom_spacing
            res == R.layout.funding_list_item_header -> R.dimen.funding_item_spacing
            res == R.layout.funding_list_item_sub_section -> R.dimen.funding_sub_section_bottom_spacing
            res == R.layout.funding_list_item && position != lastPosition -> R.dimen.funding_default_spacing
            res == R.layout.funding_list_item -> R.dimen.funding_list_last_item_spacing
            res == R.layout.funding_in_progress_list_item && position == lastPosition -> R.dimen.funding_list_last_item_spacing
            else -> R.dimen.funding_default_spacing
        }
    }
}
