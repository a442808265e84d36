package fr.lantabex.pulsar.appcommon.ui.onboarding

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import fr.lantabex.pulsar.appcommon.R

/**
 * A tutorial's progress: one bullet per step, the step shown selected, its bullet stretching as
 * the step's timed progress runs.
 */
class ProgressBulletsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var bulletCount: Int = 0
        set(value) {
            field = value
            render()
        }

    var selectedBulletIndex: Int = 0
        private set

    /** The selected step's timed progress, from 0 to 1. */
    var progress: Float = 0f
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setSelectedBulletIndex(index: Int) {
        selectedBulletIndex = index
        progress = 0f
        render()
    }

    /**
     * Runs the selected bullet's progress from 0 to 1 over durationMillis, once started.
     */
    fun animateProgress(durationMillis: Long): Animator =
        ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis).apply {
            addUpdateListener {
                progress = it.animatedValue as Float
                getChildAt(selectedBulletIndex)?.scaleX = 1f + progress
            }
        }

    private fun render() {
        removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.tutorial_bullet_size)
        repeat(bulletCount) { index ->
            addView(View(context).apply {
                setBackgroundResource(R.drawable.tutorial_bullet)
                alpha = if (index == selectedBulletIndex) 1f else 0.4f
                scaleX = if (index == selectedBulletIndex) 1f + progress else 1f
            }, LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
    }
}
