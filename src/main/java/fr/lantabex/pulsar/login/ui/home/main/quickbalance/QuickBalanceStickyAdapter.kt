/*
 * Keeps a detached copy of the list's last row as a sticky footer when that row's view type is
 * sticky. getStickyView creates and binds a separate holder for that row, then measures and lays
 * it out against the parent. The in-list row itself is bound as an invisible placeholder whose
 * height is read from stickyView, so the list reserves room beneath the footer. Whenever the
 * footer appears or disappears, the last position is re-notified so its placeholder height is
 * refreshed.
 */
package fr.lantabex.pulsar.login.ui.home.main.quickbalance

import android.view.View
import android.view.ViewGroup
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orZero
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

@Suppress("DEPRECATION")
internal class QuickBalanceStickyAdapter<T> : GenericRecyclerViewAdapter<T>(), QuickBalanceStickyFooter {

    /** Return the current active sticky view. */
    var stickyView: View? = null
        private set

    /**
     * A fresh holder is created and bound on every call while the last row is sticky; otherwise
     * null is returned.
     */
    override fun getStickyView(parent: ViewGroup): View? {
        // With an empty list, any previous sticky view is dropped.
        if (itemCount < 1) {
            stickyView = null
        } else {
            //Assumes all the sticky views are at the end of the list.
            //If this assumption does not stand, iterate on the list to get the sticky views indexes and work with this
            val startIndex = itemCount - 1
            val startViewType = getItemViewType(startIndex)

            val isStickyView = isStickyViewType(startViewType)
            val needsRebind: Boolean
            val view: View?
            if (isStickyView) {
                // Create the view holder like if we were using a RecyclerView
                val startHolder = onCreateViewHolder(parent, startViewType)

                // Bind the data.
                val stickyAdapter = items[startIndex] as ItemAdapter<*>
                stickyAdapter.bind(startHolder)

                measureAndLayoutSticky(parent, startHolder.itemView)

                // Rebinding is only needed on a change of state: a sticky view appearing here, or
                // one disappearing in the else branch.
                needsRebind = stickyView == null
                view = startHolder.itemView
            } else {
                needsRebind = stickyView != null
                view = null
            }

            // Must be assigned before notifyItemChanged, because the placeholder bind reads
            // stickyView.height.
            stickyView = view

            if (needsRebind) {
                notifyItemChanged(startIndex)
            }
        }
        return stickyView
    }

    private fun measureAndLayoutSticky(parent: ViewGroup, stickyView: View) {
        // Subtracting the margins lowers the spec's size. With parent width 1080 and margins
        // 24+24, a MATCH_PARENT child gets exactly 1032 minus the parent's horizontal padding.
        val width = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // UNSPECIFIED lets the view take the height its content asks for.
        val height = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val horizontalMargins = stickyView.marginStart + stickyView.marginEnd
        val verticalMargins =
            ((stickyView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                ((stickyView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

        val stickyViewWidth = ViewGroup.getChildMeasureSpec(
            width - horizontalMargins,
            parent.paddingLeft + parent.paddingRight,
            stickyView.layoutParams.width
        )

        val stickyViewHeight = ViewGroup.getChildMeasureSpec(
            height - verticalMargins,
            parent.paddingTop + parent.paddingBottom,
            stickyView.layoutParams.height
        )

        stickyView.measure(stickyViewWidth, stickyViewHeight)
        // Placed at its own origin with the measured size, so stickyView.height is ready for
        // placeholder binds.
        stickyView.layout(0, 0, stickyView.measuredWidth, stickyView.measuredHeight)
    }

    /**
     * View types here are layout ids; only rows with layout b count as sticky.
     */
    override fun isStickyViewType(viewType: Int) =
        viewType == R.layout.b

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        val viewType = getItemViewType(position)
        val isStickyViewType = isStickyViewType(viewType)

        if (!isStickyViewType) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Give the hidden placeholder the height of the sticky view
            val layoutParams = holder.itemView.layoutParams
            // Zero until a sticky view exists; the re-notification from getStickyView later
            // applies the real height.
            layoutParams.height = stickyView?.height.orZero()
            holder.itemView.layoutParams = layoutParams
            // INVISIBLE keeps the reserved space while hiding the duplicate row under the footer.
            holder.itemView.visibility = View.INVISIBLE
        }
    }
}
