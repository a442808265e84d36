package fr.lantabex.pulsar.sdk.domain.model

import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferLimitBapi
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount

/**
 * A limit on an account: its kind, the threshold, and how much of it is already used.
 */
data class ThresholdAndOngoingEntity(val code: String, val threshold: Amount, val ongoing: Amount)

fun TransferLimitBapi.toThresholdAndOngoingEntity() = ThresholdAndOngoingEntity(
    code.orEmpty(),
    Amount(threshold?.value ?: 0.0, threshold?.currencyCode ?: "EUR"),
    Amount(ongoing?.value ?: 0.0, ongoing?.currencyCode ?: "EUR")
)
