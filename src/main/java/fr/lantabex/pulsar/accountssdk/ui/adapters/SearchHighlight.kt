package fr.lantabex.pulsar.accountssdk.ui.adapters

import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle
import android.widget.TextView

/** Spaces an amount may be written with: plain, no-break and narrow no-break. */
private const val AMOUNT_SPACES = "[ \\u00A0\\u202F]?"

/**
 * The rule finding [search] in a text, ignoring case; null for a blank search.
 */
fun searchRegex(search: String?): Regex? =
    search?.trim()?.takeIf { it.isNotEmpty() }?.let { Regex(Regex.escape(it), RegexOption.IGNORE_CASE) }

/**
 * The rule finding [search] in a formatted amount ("1 200,50 €"), whatever the spaces between its
 * digits and with either decimal separator; null for a blank search.
 */
fun amountSearchRegex(search: String?): Regex? =
    search?.filterNot { it.isWhitespace() }?.takeIf { it.isNotEmpty() }?.let { text ->
        Regex(text.map { char ->
            if (char == ',' || char == '.') "[,.]" else Regex.escape(char.toString())
        }.joinToString(AMOUNT_SPACES), RegexOption.IGNORE_CASE)
    }

/**
 * Applies [spanBetween] to each part of the text that [regexRule] finds and [spanOut] to the
 * rest; a null rule leaves the text as it is.
 */
fun TextView.highlightMatches(
    regexRule: Regex?,
    spanBetween: List<CharacterStyle>,
    spanOut: List<CharacterStyle> = emptyList()
) {
    val current = text?.toString() ?: return
    if (regexRule == null || current.isEmpty()) return
    val spannable = SpannableString(current)
    var outStart = 0
    regexRule.findAll(current).filter { it.value.isNotEmpty() }.forEach { match ->
        spannable.apply(spanOut, outStart, match.range.first)
        spannable.apply(spanBetween, match.range.first, match.range.last + 1)
        outStart = match.range.last + 1
    }
    spannable.apply(spanOut, outStart, current.length)
    text = spannable
}

/**
 * [highlightMatches] for an amount, found with an [amountSearchRegex] rule.
 */
fun TextView.highlightAmountMatches(
    regexRule: Regex?,
    spanBetween: List<CharacterStyle>,
    spanOut: List<CharacterStyle> = emptyList()
) = highlightMatches(regexRule, spanBetween, spanOut)

private fun SpannableString.apply(spans: List<CharacterStyle>, start: Int, end: Int) {
    if (start >= end) return
    spans.forEach { setSpan(CharacterStyle.wrap(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}
