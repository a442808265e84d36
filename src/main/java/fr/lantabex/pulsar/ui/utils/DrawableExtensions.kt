package fr.lantabex.pulsar.ui.utils

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Puts [drawable] at the start of the text, scaled to a [size] pixels square; null removes it.
 */
fun TextView.setCompoundDrawableWithSize(size: Int, drawable: Drawable?) {
    drawable?.setBounds(0, 0, size, size)
    setCompoundDrawablesRelative(drawable, null, null, null)
}

/**
 * Puts the drawable [drawableRes] at the start of the text, at its own size.
 */
fun TextView.setStartDrawable(@DrawableRes drawableRes: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, drawableRes), null, null, null)
}
