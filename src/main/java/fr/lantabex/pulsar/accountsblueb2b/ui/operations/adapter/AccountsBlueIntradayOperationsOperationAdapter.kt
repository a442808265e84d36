/*
 * Binds one operation row: the account label, the account reference placed into a formatted string
 * resource, and the amount rendered as coloured, formatted text.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations.adapter

import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradayOperationsOperationItemBinding
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.OperationEntry
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.amount.ColoredAmount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class AccountsBlueIntradayOperationsOperationAdapter(model: OperationEntry) :
    ItemAdapter<OperationEntry>(model, R.layout.accounts_blue_intraday_operations_operation_item) {

    override fun BaseViewHolder.bindViewHolder() {
        AccountsBlueIntradayOperationsOperationItemBinding.bind(itemView).apply {
            intradayOperationsItemOperationLabel.text = model.accountLabel
            // The reference fills the placeholder in the resource's format string, so its
            // surrounding wording comes from the resources.
            intradayOperationsItemOperationReference.text =
                context.getString(R.string.accounts_blue_intraday_operations_reference, model.accountReference)
            // Wraps the raw amount and currency in an Amount so ColoredAmount can format them;
            // interpret then turns the resulting string factory into text using the item's
            // context.
            val amount = Amount(model.amount, model.currency)
            intradayOperationsItemOperationAmount.text = ColoredAmount(amount).formattedAmount.interpret(context)
        }
    }
}
