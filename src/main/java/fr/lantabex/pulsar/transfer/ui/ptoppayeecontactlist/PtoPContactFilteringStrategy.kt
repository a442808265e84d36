package fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist

import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.sdk.ui.controller.filtering.FilteringStrategy
import java.text.Normalizer

/**
 * A contact matches when its name contains the query (case and accents ignored) or one of its
 * numbers contains the query's digits.
 */
class PtoPContactFilteringStrategy : FilteringStrategy<PhoneContact> {

    override fun matches(item: PhoneContact, query: String): Boolean {
        val text = plain(query.trim())
        if (text.isEmpty()) return false
        val digits = query.filter(Char::isDigit)
        return plain(item.name).contains(text) ||
            (digits.isNotEmpty() && item.phoneNumbers.any { number -> number.filter(Char::isDigit).contains(digits) })
    }

    private fun plain(text: String) =
        Normalizer.normalize(text, Normalizer.Form.NFD).replace("\\p{InCombiningDiacriticalMarks}".toRegex(), "").lowercase()
}
