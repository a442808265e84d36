/*
 * Binds a section header row in the intraday settings accounts list, showing the section's name as
 * its only content.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings.adapter

import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradaySettingsAccountsItemSectionBinding
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccountsSection
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class AccountsBlueIntradaySettingsAccountsSectionAdapter(
    model: IntradaySettingsAccountsSection
) : ItemAdapter<IntradaySettingsAccountsSection>(
    model,
    R.layout.accounts_blue_intraday_settings_accounts_item_section
) {

    override fun BaseViewHolder.bindViewHolder() {
        with(AccountsBlueIntradaySettingsAccountsItemSectionBinding.bind(itemView)) {
            // The name is not plain text. It is turned into a displayable string through interpret
            // with the item view's context each time the row is bound.
            accountHeader.text = model.name.interpret(itemView.context)
        }
    }
}
