/*
 * Pairs an operation count with an amount; enabled defaults to true.
 */
package fr.lantabex.pulsar.accountssdk.ui.synthesis.helper

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount

data class IntradaySummary(
    val count: Int,
    val amount: Amount,
    val enabled: Boolean = true
)
