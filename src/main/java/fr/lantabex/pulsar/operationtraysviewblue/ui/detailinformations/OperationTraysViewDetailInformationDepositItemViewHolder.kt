/*
 * Binds one deposit item row: each of the model's four string factories is resolved against the
 * view's context and written into its text view.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewOrderDetailInformationDepositItemBinding
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class OperationTraysViewDetailInformationDepositItemViewHolder(
        model: OperationTraysViewDepositItem
) : ItemAdapter<OperationTraysViewDepositItem>(model, R.layout.operation_trays_view_order_detail_information_deposit_item) {
    /**
     * The binding is rebuilt from itemView on every bind, so nothing is cached between rows that
     * reuse the holder.
     */
    override fun BaseViewHolder.bindViewHolder() {
        val binding = OperationTraysViewOrderDetailInformationDepositItemBinding.bind(itemView)
        with(binding) {
            operationTraysViewDetailDepositAccountName.text = model.label.interpret(context)
            // The execution-date view receives the expiration-date text, which the item built from
            // the domain execution date.
            operationTraysViewDetailDepositExecutionDate.text = model.expirationDate.interpret(context)
            operationTraysViewDetailDepositCreationDate.text = model.creationDate.interpret(context)
            operationTraysViewDetailDepositAmount.text = model.amount.interpret(context)
        }
    }
}
