/*
 * Adapter item for one information section that inflates the section layout and, on each bind,
 * shows the section title resolved against the holder's context.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewOrderDetailInformationSectionBinding
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class OperationTraysViewDetailInformationSectionViewHolder(model: OperationTraysViewDetailInformationSection) :
    ItemAdapter<OperationTraysViewDetailInformationSection>(
        model,
        R.layout.operation_trays_view_order_detail_information_section
    ) {

    override fun BaseViewHolder.bindViewHolder() {
        // The binding is recreated from itemView on every bind, and only the title is set.
        OperationTraysViewOrderDetailInformationSectionBinding.bind(itemView).title.text =
            model.title.interpret(context)
    }
}
