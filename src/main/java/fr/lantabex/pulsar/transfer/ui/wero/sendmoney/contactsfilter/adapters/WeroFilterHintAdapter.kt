/*
 * Shows the Hint entry as a list item. ItemAdapter receives the model and the B0 layout, and
 * binding does nothing because that layout never changes.
 */
package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactsfilter.adapters

import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class WeroFilterHintAdapter(
    model: WeroContactsFilterEntry,
) : ItemAdapter<WeroContactsFilterEntry>(model, R.layout.B0) {

    // The hint layout is static: nothing to bind.
    override fun BaseViewHolder.bindViewHolder() = Unit
}
