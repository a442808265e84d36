/*
 * Binds one payee into the shared label-and-detail row layout and hands the tapped payee back
 * through the callback given when the adapter was built.
 */
package fr.lantabex.pulsar.transfer.ui.common.payeelist.adapters

import fr.lantabex.pulsar.transfer.ui.formatter.TextFormatterFactory
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.databinding.ListItemLabelDetailBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A payee row: its label over its IBAN; a tap gives the payee to [onClick].
 */
class PayeeListItemAdapter(
    model: TransferPayeeListRow.WrapperUIModel,
    private val onClick: (PayeeUIModel) -> Unit
) : ItemAdapter<TransferPayeeListRow.WrapperUIModel>(model, R.layout.list_item_label_detail) {

    override fun BaseViewHolder.bindViewHolder() {
        with(ListItemLabelDetailBinding.bind(itemView)) {
            label.text = model.payee.label
            // The stored IBAN goes through the shared IBAN formatter before it is shown, while the
            // label is shown exactly as stored.
            detail.text = TextFormatterFactory.ibanFormatter().format(model.payee.iban)
            root.setOnClickListener { onClick(model.payee) }
        }
    }
}
