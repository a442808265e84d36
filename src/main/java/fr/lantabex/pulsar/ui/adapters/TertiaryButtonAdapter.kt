/*
 * Defines a text-button row and its model: the generic adapter inflates the button layout, and
 * binding sets the button's label from the model's StringFactory and wires its click to the
 * callback given at construction.
 */
package fr.lantabex.pulsar.ui.adapters

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.databinding.ListItemTertiaryButtonBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * The model of a text-button row ([TertiaryButtonAdapter]).
 */
interface TertiaryButtonAdapterData {
    val text: StringFactory
}

/**
 * A row holding a text button; a click calls [callback].
 */
class TertiaryButtonAdapter<out T : TertiaryButtonAdapterData>(
    model: T,
    private val callback: () -> Unit
) : ItemAdapter<T>(model, R.layout.list_item_tertiary_button) {

    override fun BaseViewHolder.bindViewHolder() {
        with(ListItemTertiaryButtonBinding.bind(itemView)) {
            button.text = model.text.interpret(context)
            // The listener is replaced on each bind, so a recycled button calls this row's
            // callback and not a previous row's.
            button.setOnClickListener { callback() }
        }
    }
}
