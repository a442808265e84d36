/*
 * Accumulates an operation count and total value; the defaults give a zero summary to start sums
 * from.
 */
package fr.lantabex.pulsar.accountssdk.ui.synthesis.helper

import fr.lantabex.pulsar.sdk.ui.CurrencySymbol

data class IntradayOperationsSummary(
    val count: Int = 0,
    val totalValue: Double = 0.0,
    val currency: String = CurrencySymbol.EUROS.symbol
) {

    /**
     * Currency is kept from the left operand; the increment's currency is neither checked nor
     * merged.
     */
    operator fun plus(increment: IntradayOperationsSummary): IntradayOperationsSummary = this.copy(
        count = count + increment.count,
        totalValue = totalValue + increment.totalValue
    )
}
