package fr.lantabex.pulsar.ui.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * Sets the characters from [start] to [end] (excluded) in [style] (bold by default).
 */
fun SpannableString.applyStyleSpan(start: Int, end: Int, style: Int = Typeface.BOLD) {
    setSpan(StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * [text] meant in the colour of the theme attribute [color]. A StringFactory makes a plain
 * String, which carries no colour span, so only the text reaches the screen.
 */
@Suppress("UNUSED_PARAMETER")
fun colored(@AttrRes color: Int, text: StringFactory): StringFactory = text

/**
 * [text] meant after the drawable [icon] tinted with [color]; as with [colored], a plain String
 * carries no image span, so only the text reaches the screen.
 */
@Suppress("UNUSED_PARAMETER")
fun icon(@DrawableRes icon: Int, @AttrRes color: Int, text: StringFactory): StringFactory = text
