package fr.lantabex.pulsar.ui.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * The colour that the theme attribute [attr] gives in [context]'s theme.
 */
@ColorInt
fun resolveColor(context: Context, @AttrRes attr: Int): Int {
    val value = TypedValue()
    context.theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
}

/**
 * [resolveColor] in this context.
 */
@ColorInt
@JvmName("resolveColorIn")
fun Context.resolveColor(@AttrRes attr: Int): Int = resolveColor(this, attr)

/**
 * [resolveColor] in this context, as screens name it.
 */
@ColorInt
fun Context.getColorFromAttr(@AttrRes attr: Int): Int = resolveColor(this, attr)
