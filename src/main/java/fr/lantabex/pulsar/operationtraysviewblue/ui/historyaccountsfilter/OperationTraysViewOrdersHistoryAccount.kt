/*
 * Holds one selectable account row. It decides whether the row matches a search query by its
 * reference, label or title, its raw balance, or its formatted amount.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount

data class OperationTraysViewOrdersHistoryAccount(
    val title: String,
    val label: String,
    val reference: String,
    val balance: Double,
    val entityCode: String,
) : OperationTraysViewOrdersHistoryAccountFilterModel() {

    /**
     * A row matches if any one of the three checks succeeds.
     */
    fun matches(searchQuery: CharSequence): Boolean {
        return matchesText(searchQuery) || matchesBalance(searchQuery) || matchesFormattedAmount(
            searchQuery
        )
    }

    /**
     * Unlike the other checks, this comparison is case-sensitive.
     */
    private fun matchesFormattedAmount(searchQuery: CharSequence): Boolean {
        val amount = Amount(balance)
        return amount.formatted().contains(searchQuery)
    }

    /**
     * For a balance of 1234.5, the texts tried are "1234.5" and "1234,5", so the query "34,5"
     * matches.
     */
    private fun matchesBalance(searchQuery: CharSequence): Boolean {
        return balance.toString().contains(searchQuery, true)
                || balance.toString().replace(".", ",").contains(searchQuery, true)
    }

    private fun matchesText(searchQuery: CharSequence): Boolean {
        return reference.contains(searchQuery, true) || label.contains(
            searchQuery,
            true
        ) || title.contains(searchQuery, true)
    }
}
