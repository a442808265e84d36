/*
 * Renders the placeholder row of the account filter list. The item is built around the NoAccounts
 * section object, and its view is always bound to one fixed "no account" string. Nothing is read
 * from the section.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewHistoryAccountFilterItemEmptyBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class OperationTraysViewOrdersHistoryAccountsFilterNoAccountItemAdapter(
        section: OperationTraysViewOrdersHistoryNoAccounts
) : ItemAdapter<OperationTraysViewOrdersHistoryNoAccounts>(section, R.layout.operation_trays_view_history_account_filter_item_empty) {

    override fun BaseViewHolder.bindViewHolder() {
        // bind() wraps the already inflated itemView without inflating a new layout, so it is
        // cheap to repeat on each binding pass.
        val binding = OperationTraysViewHistoryAccountFilterItemEmptyBinding.bind(itemView)
        binding.operationTraysViewHistoryAccountFilterItemEmptyText.setText(R.string.operation_trays_view_history_accounts_filter_no_account)
    }

}
