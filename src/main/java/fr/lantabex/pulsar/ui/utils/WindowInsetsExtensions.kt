package fr.lantabex.pulsar.ui.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Keeps [bottomView] above the soft keyboard and the navigation bar, and pads [content] by the
 * same height so that its end can be scrolled into view.
 */
fun setWindowInsetsImeAware(bottomView: View, content: View) {
    ViewCompat.setOnApplyWindowInsetsListener(bottomView) { view, insets ->
        val bottom = insets.getInsets(WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.navigationBars()).bottom
        view.updatePadding(bottom = bottom)
        content.updatePadding(bottom = bottom)
        insets
    }
}
