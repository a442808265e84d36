/*
 * Binds the badge header above in-progress requests; the badge shows numberRequests as text, so 3
 * requests are shown as "3". Only the count is set, and this adapter has no click handling.
 */
package fr.lantabex.pulsar.funding.ui.main.inprogress.adapters

import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.funding.databinding.FundingSectionWithBadgeListItemBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class FundingInProgressSectionAdapter(model: FundingTypeRow.Section) :
    ItemAdapter<FundingTypeRow.Section>(model, R.layout.funding_section_with_badge_list_item) {

    override fun BaseViewHolder.bindViewHolder() {
        FundingSectionWithBadgeListItemBinding.bind(itemView).textView.text =
            model.numberRequests.toString()
    }
}
