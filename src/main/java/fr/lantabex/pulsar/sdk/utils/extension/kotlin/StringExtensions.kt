package fr.lantabex.pulsar.sdk.utils.extension.kotlin

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * This text read as HTML (bold, links, line breaks...).
 */
fun String.toSpannedString(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
/**
 * The text without the invisible characters a paste or a keyboard may slip in (control and
 * zero-width characters, non-breaking spaces).
 */
fun String.sanitize(): String = replace(Regex("[\\p{Cntrl}\\u00A0\\u200B-\\u200D\\u2060\\uFEFF]"), "")
