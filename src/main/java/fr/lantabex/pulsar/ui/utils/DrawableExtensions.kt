package fr.lantabex.pulsar.ui.utils

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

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

/**
 * The drawable [drawableId] tinted with [color], or null when it can't be loaded.
 */
fun Context.getTintedDrawable(@DrawableRes drawableId: Int, @ColorInt color: Int): Drawable? =
    ContextCompat.getDrawable(this, drawableId)?.mutate()?.let { drawable ->
        DrawableCompat.wrap(drawable).also { DrawableCompat.setTint(it, color) }
    }

/**
 * The drawable [id], vector drawables included, on every API level.
 */
fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)
