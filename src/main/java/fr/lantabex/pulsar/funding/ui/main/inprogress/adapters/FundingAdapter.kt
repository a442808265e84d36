/*
 * Binds one funding account row into funding_list_item: the title, two optional detail lines and a
 * colored amount. Parts matching the current search text are highlighted, and taps on the row are
 * forwarded to a callback. The detail lines are highlighted through searchRegex. The amount uses a
 * separate amountSearchRegex and bold-aware spans. The callback receives no row data, so the
 * caller must bind it to the right account.
 */
package fr.lantabex.pulsar.funding.ui.main.inprogress.adapters

import android.graphics.Typeface
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import fr.lantabex.pulsar.accountssdk.ui.adapters.amountSearchRegex
import fr.lantabex.pulsar.accountssdk.ui.adapters.highlightAmountMatches
import fr.lantabex.pulsar.accountssdk.ui.adapters.highlightMatches
import fr.lantabex.pulsar.accountssdk.ui.adapters.searchRegex
import fr.lantabex.pulsar.accountssdk.utils.extension.bindColor
import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.funding.databinding.FundingListItemBinding
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class FundingAdapter(
    model: FundingTypeRow.Funding,
    private val callback: () -> Unit
) : ItemAdapter<FundingTypeRow.Funding>(model, R.layout.funding_list_item) {
    override fun BaseViewHolder.bindViewHolder() {
        // The rule is built once per bind from the raw criteria in the model and is shared by both
        // detail lines.
        val regexRule = searchRegex(model.searchData)

        with(FundingListItemBinding.bind(itemView)) {
            title2.text = model.title.interpret(context)

            // A null detail hides its TextView. The text is set before highlightMatches so the
            // highlighting applies to the current value.
            firstDetail.visibility = model.firstDetail?.let { View.VISIBLE } ?: View.GONE
            firstDetail.text = model.firstDetail
            firstDetail.highlightMatches(
                regexRule = regexRule,
                spanBetween = listOf(
                    TextAppearanceSpan(context, R.style.FundingHighlightTextAppearance)
                )
            )

            secondDetail.visibility = model.secondDetail?.let { View.VISIBLE } ?: View.GONE
            secondDetail.text = model.secondDetail
            secondDetail.highlightMatches(
                regexRule = regexRule,
                spanBetween = listOf(
                    TextAppearanceSpan(context, R.style.FundingHighlightTextAppearance)
                )
            )

            // The amount text and color are set before highlighting, which then works on that
            // text.
            amount.text = model.amount.formattedValue.interpret(context)
            amount.bindColor(model.amount.color)

            // Matched parts get the highlight appearance and unmatched parts get spanOut, and both
            // follow isBold. For example, with isBold false every part is normal weight and
            // matches use the plain highlight style.
            val regexRuleForAmount = amountSearchRegex(model.searchData)
            amount.highlightAmountMatches(
                regexRule = regexRuleForAmount,
                spanBetween = listOf(
                    TextAppearanceSpan(
                        context,
                        if (model.amount.isBold) R.style.FundingHighlightTextAppearance_Bold else R.style.FundingHighlightTextAppearance
                    ),
                    StyleSpan(if (model.amount.isBold) Typeface.BOLD else Typeface.NORMAL)
                ),
                spanOut = listOf(StyleSpan(if (model.amount.isBold) Typeface.BOLD else Typeface.NORMAL))
            )

            // The listener covers the whole row, and each bind replaces the previous one.
            InstrumentationCallbacks.setOnClickListenerCalled(root, ::onRowClicked)
        }
    }

    private fun onRowClicked(view: View) {
        callback()
    }
}
