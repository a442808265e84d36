package fr.lantabex.pulsar.ui.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

private const val FADE_DURATION_MILLIS = 300L

/**
 * Shows the view, its opacity rising from 0 to 1; nothing happens before start().
 */
fun View.fadeIn(): Animator =
    ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).setDuration(FADE_DURATION_MILLIS).apply {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                visibility = View.VISIBLE
            }
        })
    }

/**
 * Lowers the view's opacity to 0, then hides it (GONE); nothing happens before start().
 */
fun View.fadeOut(): Animator =
    ObjectAnimator.ofFloat(this, View.ALPHA, alpha, 0f).setDuration(FADE_DURATION_MILLIS).apply {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
                alpha = 1f
            }
        })
    }
