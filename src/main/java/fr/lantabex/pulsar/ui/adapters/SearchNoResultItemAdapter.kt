package fr.lantabex.pulsar.ui.adapters

import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.databinding.UnavailableMessageLayoutBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * The row a search that found nothing shows; [model] is the list's own marker row.
 */
class SearchNoResultItemAdapter(model: Any?) : ItemAdapter<Any?>(model, R.layout.unavailable_message_layout) {

    override fun BaseViewHolder.bindViewHolder() {
        with(UnavailableMessageLayoutBinding.bind(itemView)) {
            primaryLabel.setText(R.string.search_no_result_title)
            secondaryLabel.setText(R.string.search_no_result_description)
            image.setImageResource(R.drawable.ic_empty_list)
        }
    }
}
