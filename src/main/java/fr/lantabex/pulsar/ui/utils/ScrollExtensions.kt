package fr.lantabex.pulsar.ui.utils

import android.view.View

private const val DOCK_ELEVATION_DP = 8f

/**
 * Lifts this view (a dock under scrolling content) while [scrollable] has content left below,
 * so the dock casts a shadow over it; the dock lies flat once the end is reached.
 */
fun View.elevateOnScroll(scrollable: View) {
    val raised = DOCK_ELEVATION_DP * resources.displayMetrics.density
    val update = { elevation = if (scrollable.canScrollVertically(1)) raised else 0f }
    scrollable.setOnScrollChangeListener { _, _, _, _, _ -> update() }
    scrollable.viewTreeObserver.addOnGlobalLayoutListener { update() }
}

/**
 * Lifts this view (a header over scrolling content) once [scrollView] has scrolled from its top,
 * and lays it flat when the content is back at its top.
 */
fun View.attachToScrollView(scrollView: View) {
    val raised = DOCK_ELEVATION_DP * resources.displayMetrics.density
    scrollView.setOnScrollChangeListener { _, _, _, _, _ ->
        elevation = if (scrollView.canScrollVertically(-1)) raised else 0f
    }
}

/**
 * Lifts [dock] while [scrollView] has content left below it (see elevateOnScroll).
 */
fun bindScroll(dock: View, scrollView: View) = dock.elevateOnScroll(scrollView)

/**
 * Pads the bottom of [scrollable] by this docked view's height, so the end of the content can be
 * scrolled above the dock.
 */
fun View.applyScrollablePadding(scrollable: View) {
    post { scrollable.setPadding(scrollable.paddingLeft, scrollable.paddingTop, scrollable.paddingRight, height) }
}

/**
 * Moves [header] up with the first rows of [list] as it scrolls, so the header scrolls in step
 * with the list until it is out of sight.
 */
fun syncScroll(header: View, list: androidx.recyclerview.widget.RecyclerView) {
    list.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
            header.translationY = -minOf(recyclerView.computeVerticalScrollOffset(), header.height).toFloat()
        }
    })
}
