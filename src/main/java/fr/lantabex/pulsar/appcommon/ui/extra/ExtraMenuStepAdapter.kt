/*
 * Binds one ExtraMenuItem to a row of the shared list_item_label_sublabel_picto layout. The view
 * holder's itemView is bound to that layout's binding and filled from the model, and a tap is
 * passed to onClick, which does nothing by default.
 */
package fr.lantabex.pulsar.appcommon.ui.extra

import fr.lantabex.pulsar.appcommon.R
import fr.lantabex.pulsar.ui.databinding.ListItemLabelSublabelPictoBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * An extra menu row: icon, title and description; a tap calls onClick with the row's item.
 */
class ExtraMenuStepAdapter(
    item: ExtraMenuItem,
    private val onClick: (ExtraMenuItem) -> Unit = {}
) : ItemAdapter<ExtraMenuItem>(item, R.layout.list_item_label_sublabel_picto) {

    override fun BaseViewHolder.bindViewHolder() {
        with(ListItemLabelSublabelPictoBinding.bind(itemView)) {
            picto.setImageResource(model.iconRes)
            label.text = model.title
            sublabel.text = model.description
            // The whole row is the tap target, and the listener is set again on each bind with the
            // model this adapter holds.
            root.setOnClickListener { onClick(model) }
        }
    }
}
