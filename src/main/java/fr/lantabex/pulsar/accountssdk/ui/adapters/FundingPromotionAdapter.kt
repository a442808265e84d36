/*
 * Binds one funding promotion row from a FundingPromotionData model and runs the given callback
 * when the row is tapped.
 */
package fr.lantabex.pulsar.accountssdk.ui.adapters

import fr.lantabex.pulsar.accountssdk.R
import fr.lantabex.pulsar.accountssdk.databinding.AccountsSdkFundingPromotionItemBinding
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A funding promotion row; a click anywhere on it calls [callback].
 */
class FundingPromotionAdapter<out T : FundingPromotionData>(
    model: T,
    private val callback: () -> Unit
) : ItemAdapter<T>(model, R.layout.accounts_sdk_funding_promotion_item) {

    override fun BaseViewHolder.bindViewHolder() {
        with(AccountsSdkFundingPromotionItemBinding.bind(itemView)) {
            // The title is a StringFactory resolved with the view's context, so it can carry the
            // offered amount; message and action are plain string resources.
            title.text = model.title.interpret(context)
            message.setText(model.message)
            action.setText(model.action)
            root.setOnClickListener { callback() }
        }
    }
}
