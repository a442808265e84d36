/*
 * Binds one account row: title, label, the reference set into a string resource, and the formatted
 * balance. The balance is colored by its sign. The divider's visibility comes from the caller, and
 * a click hands the row's model to the listener, which does nothing by default.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter

import androidx.core.view.isVisible
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewHistoryAccountFilterItemAccountBinding
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.resolveColor

class OperationTraysViewOrdersHistoryAccountsFilterAccountsItemAdapter(
    section: OperationTraysViewOrdersHistoryAccount,
    private val listener: (OperationTraysViewOrdersHistoryAccount) -> Unit = {},
    private val isDividerVisible: Boolean
) :
    ItemAdapter<OperationTraysViewOrdersHistoryAccount>(section, R.layout.operation_trays_view_history_account_filter_item_account) {

    override fun BaseViewHolder.bindViewHolder() {
        val binding = OperationTraysViewHistoryAccountFilterItemAccountBinding.bind(
            itemView
        )
        binding.title.text = model.title
        itemView.setOnClickListener { listener.invoke(model) }
        binding.label.text = model.label
        // The reference is inserted into a formatted string resource instead of being shown raw.
        binding.reference.text = context.getString(R.string.operation_trays_view_history_account_filter_reference, model.reference)
        // Formatting is done at bind time from the raw balance held by the model.
        val balance = Amount(model.balance).formatted(true)
        binding.amount.text = balance
        // A zero balance counts as positive and gets the positive color.
        if (model.balance >= 0) {
            binding.amount.setTextColor(resolveColor(context, R.attr.amountPositiveColor))
        } else {
            binding.amount.setTextColor(resolveColor(context, R.attr.amountNegativeColor))
        }
        // The caller decides the divider, so the adapter itself does not know the row's position
        // in the list.
        binding.operationTraysViewHistoryAccountFilterItemUnderline.isVisible = isDividerVisible
        binding.root.setOnClickListener { listener.invoke(model) }
    }

}
