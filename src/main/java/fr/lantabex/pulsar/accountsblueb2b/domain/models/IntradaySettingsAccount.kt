/*
 * Holds one account in the intraday settings list and matches it against a search query, either by
 * its text fields or by its balance.
 */
package fr.lantabex.pulsar.accountsblueb2b.domain.models

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount

data class IntradaySettingsAccount(
    val title: String,
    val label: String,
    val reference: String,
    val balance: Double,
    val currency: String
) : IntradaySettingsAccountsModel {
    fun matchesBalance(searchQuery: CharSequence): Boolean {
        // A balance of 12.5 matches "12.5" or "12,5"; the formatted Amount is also tried,
        // case-sensitively, unlike the other two checks.
        return balance.toString()
            .contains(searchQuery, ignoreCase = true)
                || balance.toString().replace(".", ",")
            .contains(searchQuery, ignoreCase = true)
                || Amount(balance, currency).formatted().contains(searchQuery)
    }

    fun matchesText(searchQuery: CharSequence): Boolean {
        return reference.contains(searchQuery, ignoreCase = true)
                || label.contains(searchQuery, ignoreCase = true)
                || title.contains(searchQuery, ignoreCase = true)
    }

}
