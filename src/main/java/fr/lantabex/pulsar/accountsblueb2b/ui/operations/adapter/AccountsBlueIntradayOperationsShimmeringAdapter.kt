/*
 * Binds the loading placeholder row by starting its shimmer animation, and does so each time a
 * holder is bound to a ShimmeringEntry.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations.adapter

import androidx.transition.TransitionManager
import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradayOperationsShimmeringItemBinding
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.ShimmeringEntry
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class AccountsBlueIntradayOperationsShimmeringAdapter(model: ShimmeringEntry) :
    ItemAdapter<ShimmeringEntry>(model, R.layout.accounts_blue_intraday_operations_shimmering_item) {

    override fun BaseViewHolder.bindViewHolder() {
        AccountsBlueIntradayOperationsShimmeringItemBinding.bind(itemView).apply {
            // Asks the transition framework to animate the next layout changes inside the shimmer
            // container before the shimmer starts on it.
            TransitionManager.beginDelayedTransition(intradayOperationsItemShimmer)
            intradayOperationsItemShimmer.startShimmer()
        }
    }
}
