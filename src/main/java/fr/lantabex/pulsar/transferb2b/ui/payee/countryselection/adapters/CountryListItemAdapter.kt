/*
 * Binds one country row of the selection list. It shows the country label and a check mark only
 * when the entry is checked, and reports the entry's id to the supplied click callback.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.adapters

import android.view.View
import fr.lantabex.pulsar.transferb2b.R
import fr.lantabex.pulsar.transferb2b.databinding.TransferB2bCountryListItemBinding
import fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.CountryListRow
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class CountryListItemAdapter(
    model: CountryListRow.CountryEntry,
    private val onClick: (countryCode: String) -> Unit
) : ItemAdapter<CountryListRow.CountryEntry>(model, R.layout.transfer_b2b_country_list_item) {

    override fun BaseViewHolder.bindViewHolder() {
        // The binding is made from the already inflated item view, so calling this again on a
        // reused holder rebinds the same views.
        val binding = TransferB2bCountryListItemBinding.bind(itemView)

        with(binding) {
            label.text = model.label
            // The listener is set on each bind, so a recycled row reports the id of its current
            // entry, not a previous one.
            root.setOnClickListener {
                onClick(model.id)
            }
            isChecked.visibility = if (model.isChecked) View.VISIBLE else View.GONE
        }

    }
}
