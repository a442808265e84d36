/*
 * Binds the fixed "all accounts" row of the intraday settings accounts list, which reports its
 * model to the listener when tapped. The row's divider visibility is chosen by whoever builds the
 * adapter instead of being computed from the row's position.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings.adapter

import androidx.core.view.isVisible
import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradaySettingsAccountsItemTextBinding
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccountsModel
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAllAccounts
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class AccountsBlueIntradaySettingsAllAccountsAdapter(
    model: IntradaySettingsAllAccounts,
    private val isDividerVisible: Boolean,
    private val listener: (IntradaySettingsAccountsModel) -> Unit = {},
) : ItemAdapter<IntradaySettingsAllAccounts>(
    model,
    R.layout.accounts_blue_intraday_settings_accounts_item_text
) {

    override fun BaseViewHolder.bindViewHolder() {
        with(AccountsBlueIntradaySettingsAccountsItemTextBinding.bind(itemView)) {
            allAccountsContent.setText(R.string.accounts_blue_intraday_settings_accounts_all)
            // The model is passed as an IntradaySettingsAccountsModel, the same type the account
            // rows send, so one listener can handle both kinds of row.
            root.setOnClickListener { listener(model) }
            intradaySettingsAccountsItemTextUnderline.isVisible = isDividerVisible
        }
    }
}
