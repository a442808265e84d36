/*
 * Binds the habilitation-error message into the same unavailable-message layout that empty lists
 * use, setting text on both labels and the icon.
 */
package fr.lantabex.pulsar.ui.adapters

import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.databinding.UnavailableMessageLayoutBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class HabilitationErrorItemAdapter<out T : HabilitationErrorAdapterData>(
    model: T
) : ItemAdapter<T>(model, R.layout.unavailable_message_layout) {

    override fun BaseViewHolder.bindViewHolder() {
        with(UnavailableMessageLayoutBinding.bind(itemView)) {
            root.isVisible = true
            primaryLabel.text =
                model.title.interpret(context)
            // Unlike EmptyListItemAdapter, this code never changes the secondary label's
            // visibility, so the label keeps whatever visibility the layout gives it.
            secondaryLabel.text =
                model.description.interpret(context)
            image.setImageResource(model.icon)
        }
    }
}
