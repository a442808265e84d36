/*
 * Binds a sub-section header into funding_list_item_sub_section. Its StringFactory name is
 * resolved against the item view context and written to the title. There is no click handling.
 */
package fr.lantabex.pulsar.funding.ui.main.inprogress.adapters

import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.funding.databinding.FundingListItemSubSectionBinding
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class FundingSubSectionAdapter(
    model: FundingTypeRow.FundingSubSection
) : ItemAdapter<FundingTypeRow.FundingSubSection>(model, R.layout.funding_list_item_sub_section) {
    override fun BaseViewHolder.bindViewHolder() {
        FundingListItemSubSectionBinding.bind(itemView).subsectionTitle.text =
            model.name.interpret(context)
    }
}
