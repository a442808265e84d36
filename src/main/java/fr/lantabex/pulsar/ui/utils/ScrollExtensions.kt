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
 * Lifts this dock while scrollView has content left below it (as elevateOnScroll).
 */
fun View.linkScrollView(scrollView: View) = elevateOnScroll(scrollView)

/**
 * Lifts dock while scrollable has content left below it (as elevateOnScroll).
 */
fun syncElevationWithScroll(dock: View, scrollable: View) = dock.elevateOnScroll(scrollable)
