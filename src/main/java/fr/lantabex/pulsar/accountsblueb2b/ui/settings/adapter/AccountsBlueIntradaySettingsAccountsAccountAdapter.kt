/*
 * Binds one account row of the intraday settings accounts list, filling badge, label, agency
 * reference and a colored balance from an IntradaySettingsAccount. It also shows or hides the
 * row's underline from the row's position and sends the account to the listener when the row is
 * tapped.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings.adapter

import androidx.core.view.isVisible
import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradaySettingsAccountsItemAccountBinding
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccount
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccountsModel
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.amount.ColoredAmount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class AccountsBlueIntradaySettingsAccountsAccountAdapter(
    model: IntradaySettingsAccount,
    private val itemCount: Int,
    private val listener: (IntradaySettingsAccountsModel) -> Unit = {},
) : ItemAdapter<IntradaySettingsAccount>(
    model,
    R.layout.accounts_blue_intraday_settings_accounts_item_account
) {

    override fun BaseViewHolder.bindViewHolder() {
        with(AccountsBlueIntradaySettingsAccountsItemAccountBinding.bind(itemView)) {
            accountBadge.text = model.title
            accountLabel.text = model.label
            // The reference is inserted into a formatted string resource rather than shown raw.
            accountAgencyAndNumber.text =
                context.getString(R.string.accounts_blue_intraday_settings_accounts_account_agency, model.reference)
            // Balance and currency are wrapped into an Amount, then a ColoredAmount, whose
            // formatted text is resolved against the context before display.
            accountBalance.text =
                ColoredAmount(Amount(model.balance, model.currency)).formattedAmount.interpret(context)
            // the last row has no underline
            intradaySettingsAccountsItemAccountUnderline.isVisible = layoutPosition < itemCount - 1
            // Passes the bound account itself. The default listener does nothing.
            root.setOnClickListener { listener(model) }
        }
    }
}
