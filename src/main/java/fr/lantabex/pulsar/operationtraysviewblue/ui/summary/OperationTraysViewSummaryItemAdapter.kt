/*
 * Binds one summary operation into a recap row of the list. The type label comes from the
 * category's string resource. The amount group shows only for categories other than beneficiary
 * additions, and the validators separator appears only when there is validator text.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.summary

import android.view.View
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewOrdersSelectionRecapItemBinding
import fr.lantabex.pulsar.operationtraysviewblue.ui.formatDate
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import java.time.format.FormatStyle

internal class OperationTraysViewSummaryItemAdapter(
        private val order: OperationTraysViewSummaryOperation
) : ItemAdapter<OperationTraysViewSummaryOperation>(
        order,
        R.layout.operation_trays_view_orders_selection_recap_item
) {
    override fun BaseViewHolder.bindViewHolder() {
        with(OperationTraysViewOrdersSelectionRecapItemBinding.bind(itemView)) {
            typeLabel.text = itemView.context.getString(order.category.typeName)
            if (!order.category.isBeneficiaryAddition) {
                // Outside beneficiary additions, a missing amount or currency throws
                // IllegalStateException and fails the bind of this row. For example, amount 12.5
                // with currency EUR becomes one Amount and is formatted.
                val amount = Amount(
                        order.amount ?: throw IllegalStateException("Amount is requiered"),
                        order.currency ?: throw IllegalStateException("Currency is requiered")
                )
                this.amount.text = amount.formatted(true)
                operationTraysViewOrderRecapItemAmountGroup.visibility = View.VISIBLE
            } else {
                // Beneficiary additions carry no amount, so the whole amount group is removed from
                // the layout rather than left blank.
                operationTraysViewOrderRecapItemAmountGroup.visibility = View.GONE
            }
            account.text = order.account
            label.text = order.label
            val validatorsText = order.validators
            // Null and empty validators are treated alike. The separator is hidden, and the
            // validators text is cleared.
            if (validatorsText != null && validatorsText.isNotEmpty()) {
                validators.text = validatorsText
                validatorsSeparator.visibility = View.VISIBLE
            } else {
                validators.text = ""
                validatorsSeparator.visibility = View.GONE
            }
            // orEmpty turns a null result from formatDate into empty text instead of "null".
            date.text = order.date.formatDate(FormatStyle.SHORT).orEmpty()
        }
    }
}
