package fr.lantabex.pulsar.accountssdk.ui.synthesis.helper

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount

/**
 * The intraday synthesis: balances at accounting date and at value date, and the summaries of the
 * recorded (C), in-process (T and S_T) and estimated (P) operations.
 */
data class IntradayDomainSynthesis(
    val accounting: Amount,
    val value: Amount,
    val recorded: IntradayOperationsSummary,
    val processed: IntradayOperationsSummary,
    val estimated: IntradayOperationsSummary
)
