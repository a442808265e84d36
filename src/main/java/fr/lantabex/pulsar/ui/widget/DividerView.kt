package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

/**
 * A one-pixel grey line across its parent, to separate the rows of a list built by hand.
 */
fun Context.dividerView(): View = View(this).apply {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
    setBackgroundColor(Color.LTGRAY)
}
