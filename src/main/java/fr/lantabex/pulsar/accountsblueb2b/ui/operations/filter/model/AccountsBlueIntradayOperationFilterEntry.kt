/*
 * Pairs one filter option with the list of selected filter ids; an empty list stands for the "all"
 * choice.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter.model

import fr.lantabex.pulsar.accountsblueb2b.domain.models.filter.IntradayOperationsFilter

data class AccountsBlueIntradayOperationFilterEntry(
    val operationFilter: IntradayOperationsFilter,
    val operationsTypeFilter: List<String>
)
