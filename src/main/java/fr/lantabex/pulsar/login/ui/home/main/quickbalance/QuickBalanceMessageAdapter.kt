/*
 * Binds a message row of the quick-balance list from a Message model. The highlight flag picks one
 * colour attribute and one start icon together, and that colour is applied to both the text and
 * the icon tint before the card gets the shared shape.
 */
package fr.lantabex.pulsar.login.ui.home.main.quickbalance

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.databinding.AugmentedQuickBalanceMessageItemBinding
import fr.lantabex.pulsar.login.ui.quickbalance.model.QuickBalanceRow
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.applyShapeable
import fr.lantabex.pulsar.ui.utils.resolveColor
import fr.lantabex.pulsar.ui.utils.setStartDrawable

internal class QuickBalanceMessageAdapter(
    model: QuickBalanceRow.Message
) : ItemAdapter<QuickBalanceRow.Message>(
    model,
    R.layout.e
) {

    override fun BaseViewHolder.bindViewHolder() =
        with(AugmentedQuickBalanceMessageItemBinding.bind(itemView)) {
            // A null message yields an empty string, so the label is always overwritten on bind.
            quickBalanceMessage.text = model.message?.interpret(context).orEmpty()
            val (labelColor, labelStartDrawable) =
                if (model.isHighlighted) {
                    R.attr.b to R.drawable.i
                } else {
                    // model.colorRes is passed on as the start drawable, falling back to drawable
                    // l when it is null.
                    android.R.attr.textColorPrimary to (model.colorRes ?: R.drawable.l)
                }
            quickBalanceMessage.setTextColor(context.resolveColor(labelColor))
            quickBalanceMessage.setStartDrawable(labelStartDrawable)
            // Index 0 is the left compound drawable; tinting it with the same resolved colour
            // keeps icon and text matching.
            quickBalanceMessage.compoundDrawables[0].setTint(
                context.resolveColor(labelColor)
            )
            cardView.applyShapeable(context, R.dimen.c, R.dimen.b)
        }

}
