/*
 * Binds one transfer menu entry to a label-and-detail row: it shows the entry's title and
 * description and calls the supplied callback on each row click. The activity passes a presenter
 * method as that callback.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.main

import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.ui.databinding.ListItemLabelDetailBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class TransferBlueMainMenuEntryAdapter(
    model: TransferBlueMenuEntry,
    private val callback: () -> Unit
) : ItemAdapter<TransferBlueMenuEntry>(model, R.layout.list_item_label_detail) {

    override fun BaseViewHolder.bindViewHolder() = ListItemLabelDetailBinding.bind(itemView).run {
        label.setText(model.title)
        detail.setText(model.description)
        root.setOnClickListener {
            callback()
        }
    }
}
