/*
 * Binds a LabelAdapterData model to list_item_label: its text, its enabled look, optional
 * container margins and the click listener.
 */
package fr.lantabex.pulsar.ui.adapters

import android.view.ViewGroup
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.databinding.ListItemLabelBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A clickable label row: a click calls [callback] while the model is enabled.
 */
class LabelItemAdapter<out T : LabelAdapterData>(
    model: T,
    private val callback: () -> Unit
) : ItemAdapter<T>(model, R.layout.list_item_label) {

    override fun BaseViewHolder.bindViewHolder() {
        with(ListItemLabelBinding.bind(itemView)) {
            label.text = model.title.interpret(context)
            root.isEnabled = model.isEnabled
            // A disabled row is dimmed to 70% opacity as well as disabled.
            root.alpha = if (model.isEnabled) 1f else 0.7f
            // Margins change only when containerMargin is set and the root's layout params are
            // MarginLayoutParams. A null top or bottom keeps that side's current margin.
            model.containerMargin?.let { margin ->
                (root.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    margin.top?.let { params.topMargin = context.resources.getDimensionPixelSize(it) }
                    margin.bottom?.let { params.bottomMargin = context.resources.getDimensionPixelSize(it) }
                    // The params are assigned back so the view applies the new margins.
                    root.layoutParams = params
                }
            }
            // isEnabled is checked again when the row is clicked, so a disabled model never calls
            // callback.
            root.setOnClickListener { if (model.isEnabled) callback() }
        }
    }
}
