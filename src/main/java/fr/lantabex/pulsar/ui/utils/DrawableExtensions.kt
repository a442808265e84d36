package fr.lantabex.pulsar.ui.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * The drawable [drawableId] tinted with [color], or null when it can't be loaded.
 */
fun Context.getTintedDrawable(@DrawableRes drawableId: Int, @ColorInt color: Int): Drawable? =
    ContextCompat.getDrawable(this, drawableId)?.mutate()?.let { drawable ->
        DrawableCompat.wrap(drawable).also { DrawableCompat.setTint(it, color) }
    }
