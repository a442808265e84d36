/*
 * Declares the list row shown when the country selection list has no entries; it inflates a fixed
 * layout and binds no data.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.adapters

import fr.lantabex.pulsar.transferb2b.R
import fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.CountryListRow
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class CountryEmptyListAdapter(model: CountryListRow.EmptyList) :
    ItemAdapter<CountryListRow.EmptyList>(model, R.layout.transfer_b2b_country_empty_list_item) {

    override fun BaseViewHolder.bindViewHolder() {
        // Nothing to bind
    }

}
