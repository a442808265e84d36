package fr.lantabex.pulsar.sdk.utils.extension.kotlin

import android.text.Spanned
import androidx.core.text.HtmlCompat
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import java.text.Normalizer
import java.util.Locale

/**
 * This text read as HTML (bold, links, line breaks...).
 */
fun String.toSpannedString(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
/**
 * The text without the invisible characters a paste or a keyboard may slip in (control and
 * zero-width characters, non-breaking spaces).
 */
fun String.sanitize(): String = replace(Regex("[\\p{Cntrl}\\u00A0\\u200B-\\u200D\\u2060\\uFEFF]"), "")

/**
 * The text with its first letter in upper case: "virement" gives "Virement".
 */
fun String.capitalizeFirst(): String = replaceFirstChar { it.titlecase(Locale.FRANCE) }

/**
 * True when [text] holds this query, ignoring case and accents: "ecole" matches "École 12".
 */
fun String.matchesText(text: String): Boolean = text.folded().contains(folded())

/**
 * This text with every place where [query] appears (ignoring case and accents) in bold.
 */
fun String.highlight(query: String): CharSequence {
    val spannable = SpannableString(this)
    if (query.isEmpty()) return spannable
    val folded = folded()
    val target = query.folded()
    var start = folded.indexOf(target)
    while (start >= 0 && target.isNotEmpty()) {
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = folded.indexOf(target, start + target.length)
    }
    return spannable
}

/** Lower case without accents, one character for one, so indices stay those of the text. */
private fun String.folded(): String =
    map { Normalizer.normalize(it.toString(), Normalizer.Form.NFD).first().lowercaseChar() }.joinToString("")

/** The text as searches compare it: lower case, without accents. */
fun String.normalizeForSearch(): String = folded()

/** An IBAN as the bank's services take it: upper case, without spaces. */
fun String.formatIban(): String = filterNot(Char::isWhitespace).uppercase()

/**
 * An amount typed in the French form ("1 234,56") as a number; 0.0 when it is not one.
 */
fun String.toAmountValue(): Double =
    filterNot(Char::isWhitespace).replace(',', '.').toDoubleOrNull() ?: 0.0

/**
 * The text in the SEPA character set: accents dropped, any other character outside it becomes a
 * space.
 */
fun String.toSepaFormat(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "")
        .replace(Regex("[^A-Za-z0-9/?:().,'+ -]"), " ")
