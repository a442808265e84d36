/*
 * Binds one search suggestion to a list row, shows its text with the typed criteria highlighted,
 * and sends the suggestion to the listener when the row is tapped.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.search

import android.view.View
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.highlight
import fr.lantabex.pulsar.ui.databinding.ListItemLabelPictoBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * Search items ItemAdapter
 */
class OperationTraysViewSearchItemAdapter(order: OperationTraysViewSearchItemModel,
                                          private val criteria: String,
                                          private val listener: (OperationTraysViewSearchItemModel) -> Unit = {}
) : ItemAdapter<OperationTraysViewSearchItemModel>(order, R.layout.list_item_label_picto) {

    /**
     * Trigger listener with the item
     */
    private fun onItemClicked(view: View) {
        // The model bound to this row is passed on, and the default listener does nothing.
        listener(model)
    }

    /**
     * Bind the view holder with data
     */
    override fun BaseViewHolder.bindViewHolder() {
        ListItemLabelPictoBinding.bind(itemView).apply {
            // Every row shows the fixed search picto and hides the secondary icon, whatever the
            // suggestion type.
            picto.setImageResource(R.drawable.ic_search)
            icon.visibility = View.GONE
            // The model supplies the text from the current context, and highlight marks the same
            // criteria that filtered the list.
            label.text = model.display(context).highlight(criteria)
            itemView.setOnClickListener { onItemClicked(it) }
        }
    }
}
