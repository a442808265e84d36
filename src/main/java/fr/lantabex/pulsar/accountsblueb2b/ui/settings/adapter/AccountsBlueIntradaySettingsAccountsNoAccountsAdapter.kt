/*
 * Binds the single row shown when the intraday settings have no account to list.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings.adapter

import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradaySettingsAccountsItemEmptyBinding
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsNoAccounts
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class AccountsBlueIntradaySettingsAccountsNoAccountsAdapter(
    model: IntradaySettingsNoAccounts,
) : ItemAdapter<IntradaySettingsNoAccounts>(
    model,
    R.layout.accounts_blue_intraday_settings_accounts_item_empty
) {

    override fun BaseViewHolder.bindViewHolder() {
        with(AccountsBlueIntradaySettingsAccountsItemEmptyBinding.bind(itemView)) {
            // The text comes only from a fixed string resource, and the model's fields are never
            // read, so every empty row looks the same.
            emptyContent.setText(R.string.accounts_blue_intraday_settings_accounts_empty_body)
        }
    }
}
