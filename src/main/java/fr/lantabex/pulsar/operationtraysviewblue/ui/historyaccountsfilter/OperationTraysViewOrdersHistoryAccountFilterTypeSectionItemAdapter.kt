/*
 * Binds a section header row to its layout and shows the section's name as its only content.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewHistoryAccountFilterItemSectionBinding
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class OperationTraysViewOrdersHistoryAccountFilterTypeSectionItemAdapter(section: OperationTraysViewOrdersHistoryAccountSection) :
    ItemAdapter<OperationTraysViewOrdersHistoryAccountSection>(
        section,
        R.layout.operation_trays_view_history_account_filter_item_section
    ) {

    /**
     * Creates the view binding from the recycled item view on every bind, then fills the title.
     */
    override fun BaseViewHolder.bindViewHolder() {
        val binding = OperationTraysViewHistoryAccountFilterItemSectionBinding.bind(itemView)

        // The name is a StringFactory, so the text is resolved against the title view's context at
        // bind time.
        binding.title.text = model.name.interpret(
            binding.title.getContext()
        )
    }

}
