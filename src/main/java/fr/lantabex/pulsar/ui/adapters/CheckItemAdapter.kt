/*
 * Binds a checkable list row to its model through bindCheckItem and passes changes the user makes
 * to the callback, along with the new checked state.
 */
package fr.lantabex.pulsar.ui.adapters

import com.google.android.material.checkbox.MaterialCheckBox
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.databinding.ListItemCheckBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class CheckItemAdapter<out T : CheckAdapterData>(
    model: T,
    private val callback: (MaterialCheckBox, Boolean) -> Unit,
) : ItemAdapter<T>(model, R.layout.list_item_check) {

    override fun BaseViewHolder.bindViewHolder() {
        with(ListItemCheckBinding.bind(itemView)) {
            this.bindCheckItem(
                model.text.interpret(context),
                model.isChecked,
                model.isEnabled
            ) { button, isChecked ->
                // On ignore les changements déclenchés lorsque la case n'est pas affichée
                if (button.isShown) {
                    model.isChecked = !model.isChecked
                    // The cast expects the layout's checkbox view to be a MaterialCheckBox.
                    callback.invoke(button as MaterialCheckBox, isChecked)
                }
            }
        }
    }
}
