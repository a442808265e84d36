/*
 * Binds one detail-information row to its layout. The title view is shown only when the row has a
 * title. The value goes to one of two views, chosen by the title: rows titled with the amount
 * string resource use the amount view, and all other rows use the regular value view. Text is
 * produced by interpreting the StringFactory values with the holder's context at bind time.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

import androidx.core.view.isGone
import androidx.core.view.isVisible
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewOrderDetailInformationItemBinding
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class OperationTraysViewDetailInformationItemViewHolder(
    model: OperationTraysViewDetailInformationItem
) : ItemAdapter<OperationTraysViewDetailInformationItem>(
    model,
    R.layout.operation_trays_view_order_detail_information_item
) {
    override fun BaseViewHolder.bindViewHolder() {
        val item = this@OperationTraysViewDetailInformationItemViewHolder.model
        val holderContext = context
        with(OperationTraysViewOrderDetailInformationItemBinding.bind(itemView)) {
            // Visibility is set on every bind so a recycled holder does not keep the title state
            // of the row it showed before.
            operationTraysViewOrderDetailInformationItemTitle.isVisible = model.title != null
            operationTraysViewOrderDetailInformationItemTitle.text = model.title?.interpret(holderContext)
            // Amount entries are shown in a dedicated view
            if (model.title == stringFactoryOf(R.string.operation_trays_view_detail_information_amount)) {
                // Each branch sets both views, because a recycled holder may keep the visibility
                // left by a previous model.
                operationTraysViewOrderDetailInformationItemValue.isGone = true
                operationTraysViewOrderDetailInformationItemAmount.isVisible = true
                operationTraysViewOrderDetailInformationItemAmount.text = model.value.interpret(holderContext)
            } else {
                operationTraysViewOrderDetailInformationItemAmount.isGone = true
                operationTraysViewOrderDetailInformationItemValue.isVisible = true
                operationTraysViewOrderDetailInformationItemValue.text = model.value.interpret(holderContext)
            }
        }
    }
}
