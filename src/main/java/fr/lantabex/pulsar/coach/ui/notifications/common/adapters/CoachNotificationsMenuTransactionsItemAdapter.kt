/*
 * Shows one label row for a NotificationTransactionsItemData model and reports taps on it.
 * bindLabel fills the shared label layout with the item's resolved label, value and icon. A click
 * listener on the returned view sends the item's id to the callback supplied by the adapter's
 * owner.
 */
package fr.lantabex.pulsar.coach.ui.notifications.common.adapters

import android.view.View
import fr.lantabex.pulsar.coach.R
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.adapters.bindLabel
import fr.lantabex.pulsar.ui.databinding.ListItemLabelBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class CoachNotificationsMenuTransactionsItemAdapter<T : NotificationTransactionsItemData>(
    model: T, private val onClickAction: (Any?) -> Unit) :
        ItemAdapter<T>(model, R.layout.list_item_label){

    override fun BaseViewHolder.bindViewHolder() {
        val itemBinding = ListItemLabelBinding.bind(itemView)
        // The label is resolved through interpret with the holder's context on each bind, and the
        // click listener goes on the view that bindLabel returns.
        itemBinding.bindLabel(model.item.label.interpret(context), model.item.value, model.item.icon)
            .setOnClickListener { view -> onItemClick(view) }
    }

    /**
     * Sends only the item's id, typed Any?, so the receiving callback must cast it to whatever
     * type it expects.
     */
    private fun onItemClick(view: View) {
        onClickAction?.invoke(model.item.id)
    }
}
