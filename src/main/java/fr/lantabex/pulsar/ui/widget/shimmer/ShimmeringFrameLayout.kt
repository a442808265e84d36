package fr.lantabex.pulsar.ui.widget.shimmer

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A placeholder block that pulses (its opacity goes up and down) while [startShimmer] runs, until
 * the view leaves the window.
 */
class ShimmeringFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val pulse = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0.4f).apply {
        duration = 800L
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    fun startShimmer() {
        if (!pulse.isStarted) {
            pulse.start()
        }
    }

    override fun onDetachedFromWindow() {
        pulse.cancel()
        alpha = 1f
        super.onDetachedFromWindow()
    }
}
