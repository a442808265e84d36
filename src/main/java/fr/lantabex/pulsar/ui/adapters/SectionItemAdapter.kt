/*
 * Binds a section title row: the generic adapter inflates list_item_section, and binding writes
 * the model's title, interpreted in the row's context, into its label.
 */
package fr.lantabex.pulsar.ui.adapters

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.databinding.ListItemSectionBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A section title row.
 */
class SectionItemAdapter<out T : SectionAdapterData>(
    model: T
) : ItemAdapter<T>(model, R.layout.list_item_section) {

    override fun BaseViewHolder.bindViewHolder() {
        // A recycled view gets its title overwritten on every bind.
        ListItemSectionBinding.bind(itemView).sectionTitle.text = model.title.interpret(context)
    }
}
