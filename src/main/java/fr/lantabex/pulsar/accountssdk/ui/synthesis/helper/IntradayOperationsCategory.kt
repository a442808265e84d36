/*
 * Groups intraday operations under a named, identified category together with a stored total
 * amount and its currency.
 */
package fr.lantabex.pulsar.accountssdk.ui.synthesis.helper

import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayOperation

data class IntradayOperationsCategory(
    val name: String,
    val id: String,
    val operations: List<IntradayOperation>,
    val totalAmount: Double,
    val currency: String
)
