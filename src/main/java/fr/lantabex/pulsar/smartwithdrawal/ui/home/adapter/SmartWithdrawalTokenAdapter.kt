/*
 * Fills one row of the pending withdrawal codes list from its model and reports a tap on it. The
 * amount line always uses the amount template. The detail line uses the expired or the normal
 * template, and both get the account label and then the expiry date.
 */
package fr.lantabex.pulsar.smartwithdrawal.ui.home.adapter

import android.widget.TextView
import androidx.core.view.ViewCompat
import fr.lantabex.pulsar.smartwithdrawal.R
import fr.lantabex.pulsar.smartwithdrawal.ui.home.model.SmartWithdrawalTokenModel
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A row of a pending withdrawal code; a tap gives the code to onSelected.
 */
class SmartWithdrawalTokenAdapter(
    model: SmartWithdrawalTokenModel,
    private val onSelected: (SmartWithdrawalTokenModel) -> Unit
) : ItemAdapter<SmartWithdrawalTokenModel>(model, R.layout.smartwithdrawal_token_item) {

    override fun BaseViewHolder.bindViewHolder() {
        ViewCompat.requireViewById<TextView>(itemView, R.id.token_amount).text =
            context.getString(R.string.smartwithdrawal_token_amount, model.amount)
        ViewCompat.requireViewById<TextView>(itemView, R.id.token_detail).text = context.getString(
            if (model.isExpired) R.string.smartwithdrawal_token_expired else R.string.smartwithdrawal_token_detail,
            model.accountLabel,
            model.expiryDate
        )
        // Set again on each bind, so a tap reports the model this row was bound with.
        itemView.setOnClickListener { onSelected(model) }
    }
}
