/*
 * Fills the unavailable-message layout from an EmptyListData model: the title text, an optional
 * description label and the icon.
 */
package fr.lantabex.pulsar.ui.adapters

import android.view.View
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.databinding.UnavailableMessageLayoutBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class EmptyListItemAdapter<out T : EmptyListData>(
    model: T
) : ItemAdapter<T>(model, R.layout.unavailable_message_layout) {

    override fun BaseViewHolder.bindViewHolder() {
        with(UnavailableMessageLayoutBinding.bind(itemView)) {
            primaryLabel.text =
                context
                    .getString(model.title)
            // The label is made visible only when a description exists; with null, it is
            // hidden.
            model.description?.let { description ->
                with(this.secondaryLabel) {
                    // this@bindViewHolder is needed because, inside with(secondaryLabel), this is
                    // the label and not the view holder that supplies the context.
                    text = this@bindViewHolder.context.getString(description)
                    visibility = View.VISIBLE
                }
            } ?: run { secondaryLabel.visibility = View.GONE }
            image.setImageResource(model.icon)
        }
    }
}
