package fr.lantabex.pulsar.ui.adapters

import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.databinding.ListItemLabelPictoBadgeBinding
import fr.lantabex.pulsar.ui.databinding.ListItemLabelPictoBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A menu row: picture, text and an arrow; a click on it calls [onClick].
 */
class LabelPictoItemAdapter<out T : LabelPictoAdapterData>(
    model: T,
    private val onClick: () -> Unit
) : ItemAdapter<T>(model, R.layout.list_item_label_picto) {

    override fun BaseViewHolder.bindViewHolder() {
        with(ListItemLabelPictoBinding.bind(itemView)) {
            picto.setImageResource(model.pictoRes)
            label.text = model.text.interpret(context)
            root.setOnClickListener { onClick() }
        }
    }
}

/**
 * A menu row with a badge counting what waits behind it (hidden at zero); a click calls [onClick].
 */
class LabelPictoBadgeItemAdapter<out T : LabelPictoBadgeAdapterData>(
    model: T,
    private val onClick: () -> Unit
) : ItemAdapter<T>(model, R.layout.list_item_label_picto_badge) {

    override fun BaseViewHolder.bindViewHolder() {
        with(ListItemLabelPictoBadgeBinding.bind(itemView)) {
            picto.setImageResource(model.pictoRes)
            label.text = model.text.interpret(context)
            badge.text = model.notificationCount.toString()
            badge.isVisible = model.notificationCount > 0
            root.setOnClickListener { onClick() }
        }
    }
}
