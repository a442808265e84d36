/*
 * Holds the display values of the history filter home screen as string factories, plus a flag for
 * the account card's visibility. The secondary constructor derives all four from the domain
 * filters.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyfilters

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewHistoryFilters
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory

data class OperationTraysViewHistoryFilterModel(
        val accountFiltered: StringFactory,
        val typeFiltered: StringFactory,
        val statusFiltered: StringFactory,
        val isAccountFilterEnabled: Boolean
) {

    /**
     * Either a null account filter or a null account label falls back to the "all accounts"
     * string. Type and status names are wrapped through stringFactoryOf. For example, a type whose
     * isBeneficiaryAddition is true yields isAccountFilterEnabled false, which hides the account
     * card.
     */
    constructor(operationTraysViewHistoryFilters: OperationTraysViewHistoryFilters) : this(
            operationTraysViewHistoryFilters.accountFilter?.accountLabel?.toStringFactory()
                    ?: stringFactoryOf(R.string.operation_trays_view_history_filter_all_accounts),
            stringFactoryOf(operationTraysViewHistoryFilters.typeFilter.typeName),
            stringFactoryOf(operationTraysViewHistoryFilters.statusFilter.statusName),
            // The account filter is hidden for beneficiary additions.
            !operationTraysViewHistoryFilters.typeFilter.isBeneficiaryAddition
    )
}
