/*
 * Binds one digital credit row from a FundingAccountData model. The title resource, the coloured
 * available amount and the message go to the item's views, and a tap anywhere on the row runs the
 * callback the adapter was built with.
 */
package fr.lantabex.pulsar.accountssdk.ui.adapters

import fr.lantabex.pulsar.accountssdk.R
import fr.lantabex.pulsar.accountssdk.databinding.AccountsSdkFundingDigitalCreditItemBinding
import fr.lantabex.pulsar.accountssdk.utils.extension.bindAmount
import fr.lantabex.pulsar.accountssdk.utils.extension.bindText
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A digital credit row: title, available amount and message; a click anywhere on it calls
 * [callback].
 */
class FundingDigitalCreditAdapter<out T : FundingAccountData>(
    model: T,
    private val callback: () -> Unit
) : ItemAdapter<T>(model, R.layout.accounts_sdk_funding_digital_credit_item) {

    override fun BaseViewHolder.bindViewHolder() {
        with(AccountsSdkFundingDigitalCreditItemBinding.bind(itemView)) {
            title.setText(model.title)
            amount.bindAmount(model.amount)
            message.bindText(model.message)
            // The listener is set again on each bind, replacing the one a recycled view held.
            root.setOnClickListener { callback() }
        }
    }
}
