/*
 * Models the three kinds of row the country picker shows: a search field at the top, a placeholder
 * when nothing matches, and one selectable row per country.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.countryselection

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transferb2b.R
import fr.lantabex.pulsar.ui.adapters.SearchAdapterData

sealed interface CountryListRow {
    data class SearchEntry(
        override val hint: StringFactory = stringFactoryOf(R.string.transfer_b2b_payee_country_search_hint),
        override val requiresFocusOnStart: Boolean = true
    ) : CountryListRow, SearchAdapterData

    data object EmptyList : CountryListRow

    /**
     * id carries the country code that a click sends back, and isChecked marks the payee's current
     * country.
     */
    data class CountryEntry(val id: String, val label: String, val isChecked: Boolean) :
        CountryListRow
}
