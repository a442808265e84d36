/*
 * Binds one CurrencySymbol into a list row built from the currency item layout, showing its name
 * and symbol. A tap anywhere on the row runs the no-argument callback given to that adapter
 * instance.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings.currency.adapter

import android.view.View
import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradaySettingsCurrencyItemBinding
import fr.lantabex.pulsar.sdk.ui.CurrencySymbol
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class AccountsBlueIntradaySettingsCurrencyAdapter(
        model: CurrencySymbol,
        private val callback: () -> Unit
) : ItemAdapter<CurrencySymbol>(model, R.layout.accounts_blue_intraday_settings_currency_item) {

    private fun onItemClick(view: View) {
        callback()
    }

    override fun BaseViewHolder.bindViewHolder() = with(AccountsBlueIntradaySettingsCurrencyItemBinding.bind(itemView)) {
        currencyName.text = model.name
        currencySymbolText.text = model.symbol
        // The listener is set again on every bind, which replaces any earlier listener on a reused
        // row view.
        itemView.setOnClickListener(::onItemClick)
    }

}
