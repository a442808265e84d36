package fr.lantabex.pulsar.sdk.utils.extension.kotlin

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * This text read as HTML (bold, links, line breaks...).
 */
fun String.toSpannedString(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
