/*
 * Binds the fixed "all accounts" row. It shows a static string, reports clicks to the listener,
 * which is a no-op by default, and shows or hides its divider as the caller asks.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter

import androidx.core.view.isVisible
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewHistoryAccountFilterItemTextBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class OperationTraysViewOrdersHistoryAccountsFilterAllAccountItemAdapter(
    section: OperationTraysViewOrdersHistoryAllAccounts,
    private val listener: (OperationTraysViewOrdersHistoryAllAccounts) -> Unit = {},
    private val isDividerVisible: Boolean
) :
    ItemAdapter<OperationTraysViewOrdersHistoryAllAccounts>(section, R.layout.operation_trays_view_history_account_filter_item_text) {

    override fun BaseViewHolder.bindViewHolder() {
        val binding = OperationTraysViewHistoryAccountFilterItemTextBinding.bind(
            itemView
        )
        // The text comes from a resource, not from the model, so every such row reads the same.
        binding.text.setText(R.string.operation_trays_view_history_account_filter_all_accounts)
        // The model is passed to the listener; the presenter turns this non-account model into a
        // cleared account filter.
        itemView.setOnClickListener { listener.invoke(model) }
        // The divider's visibility is fixed when the adapter is built and reapplied on every bind.
        binding.operationTraysViewHistoryAccountFilterTextUnderline.isVisible = isDividerVisible
    }

}
