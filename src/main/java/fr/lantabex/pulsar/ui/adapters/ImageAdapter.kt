/*
 * A base adapter that shows the model's icon in an image row; it is used only through subclasses,
 * since its protected constructor passes a null model and layout 0.
 */
package fr.lantabex.pulsar.ui.adapters

import fr.lantabex.pulsar.ui.databinding.ListItemImageBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

open class ImageAdapter<out T : ImageAdapterData> protected constructor(
) : ItemAdapter<T>(null, 0) {

    override fun BaseViewHolder.bindViewHolder() {
        with(ListItemImageBinding.bind(itemView)) {
            image.setImageResource(model.icon)
        }
    }
}
