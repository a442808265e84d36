/*
 * Defines the rows of the new-funding menu. Each variant also implements one adapter data
 * interface, so the fragment can pass it directly to the matching item adapter.
 */
package fr.lantabex.pulsar.funding.ui.main.newfunding

import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.ui.adapters.EmptyListData
import fr.lantabex.pulsar.ui.adapters.LabelAdapterData
import fr.lantabex.pulsar.ui.adapters.MarginItem
import fr.lantabex.pulsar.ui.adapters.SectionAdapterData
import kotlin.jvm.JvmInline

sealed interface NewFundingEntry {

    @JvmInline
    value class Title(override val title: StringFactory) : NewFundingEntry, SectionAdapterData

    /**
     * Empty-state row. All three values are resource ids that default to the coming-soon text and
     * picture.
     */
    data class ComingSoon(
        override val title: Int = R.string.new_funding_coming_soon_title,
        override val description: Int = R.string.new_funding_coming_soon_description,
        val image: Int = R.drawable.new_funding_coming_soon
    ) : NewFundingEntry, EmptyListData {

        /**
         * EmptyListData expects an icon, so the image id is returned as the icon.
         */
        override val icon: Int
            get() = image
    }

    /**
     * Clickable label row. The click handler is attached by the fragment when it builds the row,
     * so this entry does not store it.
     */
    data class InvestmentFunding(
        override val title: StringFactory = stringFactoryOf(R.string.new_funding_investment_funding),
        override val isEnabled: Boolean = true,
        override val containerMargin: MarginItem? = null
    ) : NewFundingEntry, LabelAdapterData

    data class QuickInvoiceFunding(
        override val title: StringFactory = stringFactoryOf(R.string.new_funding_quick_invoice_funding),
        override val isEnabled: Boolean = true,
        override val containerMargin: MarginItem? = null
    ) : NewFundingEntry, LabelAdapterData
}
