package fr.lantabex.pulsar.sdk.ui.utils.highlighters

import android.graphics.Rect
import android.view.View

/**
 * The rectangle a tutorial highlights, in pixels, in the coordinates of the tutorial's own screen.
 */
data class RectangularFocus(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
) {
    val width: Int
        get() = right - left

    val height: Int
        get() = bottom - top

    companion object {
        /**
         * The rectangle view takes on screen, relative to the top-left corner of [container].
         */
        fun of(view: View, container: View): RectangularFocus {
            val rect = Rect()
            view.getDrawingRect(rect)
            (container as? android.view.ViewGroup)?.offsetDescendantRectToMyCoords(view, rect)
            return RectangularFocus(rect.left, rect.top, rect.right, rect.bottom)
        }
    }
}
