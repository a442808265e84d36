/*
 * Stand-in for Jetpack Compose's ComposeView (androidx.compose.ui), whose AARs need a newer
 * AndroidX set and the Compose compiler plugin than this build's (aapt API 29). A plain view
 * that runs the content it is given; nothing is drawn.
 */
package androidx.compose.ui.platform

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun setContent(content: () -> Unit) {
        content()
    }
}
