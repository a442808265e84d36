/*
 * Binds a section header row whose title is a plural string chosen from the count it is given.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.search

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.ui.databinding.ListItemSectionBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * Search section ItemAdapter
 */
class OperationTraysViewSectionItemAdapter(order: OperationTraysViewSearchItemModel, private val size: Int
) : ItemAdapter<OperationTraysViewSearchItemModel>(order, R.layout.list_item_section) {

    /**
     * Bind the view holder with data
     */
    override fun BaseViewHolder.bindViewHolder() {
        ListItemSectionBinding.bind(itemView).apply {
            // getQuantityText only picks the plural form and inserts no number. The quantity is
            // size minus one, so a size of 4 selects the form for 3, and a size of 1 selects the
            // form for 0.
            sectionTitle.text = context.resources.getQuantityText(R.plurals.operation_trays_view_search_results, size - 1)
        }
    }
}
