package fr.lantabex.pulsar.ui.adapters

import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.databinding.UnavailableMessageLayoutBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * The row a list shows when its service could not be reached; [model] is the list's own marker
 * row.
 */
class UnavailableMessageAdapter(model: Any?) : ItemAdapter<Any?>(model, R.layout.unavailable_message_layout) {

    override fun BaseViewHolder.bindViewHolder() {
        with(UnavailableMessageLayoutBinding.bind(itemView)) {
            primaryLabel.setText(R.string.service_unavailable_title)
            secondaryLabel.setText(R.string.service_unavailable_description)
            image.setImageResource(R.drawable.ic_error_generic)
        }
    }
}
