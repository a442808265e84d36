package fr.lantabex.pulsar.ui.adapters

import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * The spinner row a paged list shows while a page loads; [model] is the list's own loader row.
 */
class PaginationLoaderItemAdapter(model: Any?) : ItemAdapter<Any?>(model, R.layout.list_item_pagination_loader) {

    override fun BaseViewHolder.bindViewHolder() = Unit
}
