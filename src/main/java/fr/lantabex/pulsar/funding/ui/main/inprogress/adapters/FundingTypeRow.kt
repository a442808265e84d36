/*
 * Models each kind of row that the in-progress funding list can hold as one closed set of types,
 * all of them Groupable. Section, sub-section and funding rows set their own grouping. Several
 * other rows carry resource-id defaults that callers may override.
 */
package fr.lantabex.pulsar.funding.ui.main.inprogress.adapters

import fr.lantabex.pulsar.accountssdk.domain.model.AccountSubFamilyType
import fr.lantabex.pulsar.accountssdk.ui.adapters.FundingAccountData
import fr.lantabex.pulsar.accountssdk.ui.adapters.FundingPromotionData
import fr.lantabex.pulsar.accountssdk.ui.model.AccountColoredAmount
import fr.lantabex.pulsar.accountssdk.ui.synthesis.Groupable
import fr.lantabex.pulsar.accountssdk.ui.synthesis.Grouping
import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.sdk.ui.amount.ColoredAmount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.ui.adapters.EmptyListData
import fr.lantabex.pulsar.ui.adapters.HabilitationErrorAdapterData
import java.time.LocalDate

/**
 * Sealed, so a when over a FundingTypeRow needs no else branch once every subtype is covered.
 */
sealed interface FundingTypeRow : Groupable {
    /**
     * Field-less rows are data objects, each a single instance, so any two occurrences compare
     * equal.
     */
    data object EmptySearch : FundingTypeRow

    data object Error : FundingTypeRow

    /**
     * Title and description are StringFactory values here, while Empty takes raw resource ids.
     */
    data class NoHabilitation(
        override val title: StringFactory = stringFactoryOf(R.string.no_habilitation_title),
        override val description: StringFactory = stringFactoryOf(R.string.no_habilitation_description)
    ) : HabilitationErrorAdapterData, FundingTypeRow

    /**
     * Description is nullable, so a caller may pass null instead of the default text.
     */
    data class Empty(
        override val title: Int = R.string.empty_title,
        override val description: Int? = R.string.empty_description,
        override val icon: Int = fr.lantabex.pulsar.ui.R.drawable.empty_list_image
    ) : FundingTypeRow,
        EmptyListData

    @JvmInline
    value class Section(val numberRequests: Int): FundingTypeRow

    data class RequestInProgress(
        val title: Int = R.string.request_in_progress_title
    ) : FundingTypeRow

    data class FundingSection(
        val name: StringFactory,
        override val grouping: Grouping
    ) : FundingTypeRow

    /**
     * Unlike FundingSection, grouping has a default, Grouping.MIDDLE.
     */
    data class FundingSubSection(
        val name: StringFactory,
        override val grouping: Grouping = Grouping.MIDDLE
    ) : FundingTypeRow

    /**
     * Only the two details and subscriptionDate may be null; contractId, type and searchData must
     * always be given.
     */
    data class Funding(
        val title: StringFactory,
        val firstDetail: String?,
        val secondDetail: String?,
        val amount: AccountColoredAmount,
        val subscriptionDate: LocalDate?,
        val type: AccountSubFamilyType,
        val contractId: String,
        val searchData: String,
        override val grouping: Grouping
    ) : FundingTypeRow

    /**
     * Only title lacks a default, so every caller must supply it.
     */
    data class FundingPromotion(
        override val title: StringFactory,
        override val message: Int = R.string.funding_promotion_message,
        override val action: Int = R.string.funding_promotion_action
    ) : FundingTypeRow, FundingPromotionData

    /**
     * Amount and message must be given; only the title has a default.
     */
    data class FundingAccount(
        override val amount: ColoredAmount,
        override val message: StringFactory,
        override val title: Int = R.string.funding_account_title
    ) : FundingTypeRow, FundingAccountData
}
