/*
 * Binds a deposit section header: title and subtitle text, an arrow rotated by the expand flag,
 * and a tap on the whole row that calls the supplied listener.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations


import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewOrderDetailInformationDepositSectionBinding
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class OperationTraysViewDetailInformationDepositSectionViewHolder(
        model: OperationTraysViewDepositSection,
        private val clickListener: () -> Unit
) : ItemAdapter<OperationTraysViewDepositSection>(model, R.layout.operation_trays_view_order_detail_information_deposit_section) {
    override fun BaseViewHolder.bindViewHolder() {
        val binding = OperationTraysViewOrderDetailInformationDepositSectionBinding.bind(itemView)
        with(binding) {
            operationTraysViewDetailDepositSectionTitle.text = model.title.interpret(context)
            operationTraysViewDetailDepositSectionDesc.text = model.subTitle.interpret(context)
            // Expanded sections point the arrow at 90 degrees and collapsed ones at 270, half a
            // turn apart.
            operationTraysViewDetailDepositSectionArrow.rotation = if (model.expand) 90F else 270F
            // The listener gets no section argument, so it must already know which section it
            // belongs to; each bind replaces the previous click listener.
            root.setOnClickListener { clickListener.invoke() }
        }
    }
}
