/*
 * An operations entry for one amount in a currency, tied to an account label and reference.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations.model

data class OperationEntry(
    val accountLabel: String,
    val accountReference: String,
    val amount: Double,
    val currency: String
):AccountsBlueIntradayOperationsEntry
