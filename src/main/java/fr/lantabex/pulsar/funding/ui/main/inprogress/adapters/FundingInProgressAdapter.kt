package fr.lantabex.pulsar.funding.ui.main.inprogress.adapters

import android.view.View
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.funding.databinding.FundingInProgressListItemBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * Defines Fundings In Progress Row Adapter that sets row item data.
 * @see [FundingTypeRow]
 */
internal class FundingInProgressAdapter(
    model: FundingTypeRow.RequestInProgress,
    private val callback: () -> Unit
) : ItemAdapter<FundingTypeRow.RequestInProgress>(model, R.layout.funding_in_progress_list_item) {

    /**
     * Only the title is shown. A click anywhere on the row calls callback without row data, so the
     * caller must know which request it refers to.
     */
    override fun BaseViewHolder.bindViewHolder() {
        with(FundingInProgressListItemBinding.bind(itemView)) {
            title.setText(model.title)
            InstrumentationCallbacks.setOnClickListenerCalled(root, ::onRowClicked)
        }
    }

    private fun onRowClicked(view: View) {
        callback()
    }
}
