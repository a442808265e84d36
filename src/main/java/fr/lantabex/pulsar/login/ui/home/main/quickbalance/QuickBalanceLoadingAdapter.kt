/*
 * Binds the loading row of the quick-balance list: the Loading model is drawn with layout d, its
 * card is shaped and its progress bar is shown on every bind.
 */
package fr.lantabex.pulsar.login.ui.home.main.quickbalance

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.databinding.AugmentedQuickBalanceLoadingItemBinding
import fr.lantabex.pulsar.login.ui.quickbalance.model.QuickBalanceRow
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.applyShapeable

internal class QuickBalanceLoadingAdapter(
    model: QuickBalanceRow.Loading
) : ItemAdapter<QuickBalanceRow.Loading>(
    model,
    R.layout.d
) {

    override fun BaseViewHolder.bindViewHolder() = with(AugmentedQuickBalanceLoadingItemBinding.bind(itemView)) {
        // Uses the same dimen pair as the message row, so both card kinds get one shape.
        cardView.applyShapeable(context, R.dimen.c, R.dimen.b)
        progressBar.show()
    }

}
