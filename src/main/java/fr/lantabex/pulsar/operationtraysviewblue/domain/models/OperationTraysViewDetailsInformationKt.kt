/*
 * Maps a status code to a deposit status.
 */
@file:JvmName("OperationTraysViewDetailsInformationKt")

package fr.lantabex.pulsar.operationtraysviewblue.domain.models

fun operationTraysViewDetailsDepositStatus(code: String?): OperationTraysViewDetailsDepositStatus {
    // An unmatched code falls back to UNKNOWN, and duplicate codes resolve to the earliest entry.
    return OperationTraysViewDetailsDepositStatus.entries.firstOrNull { it.code == code }
        ?: OperationTraysViewDetailsDepositStatus.UNKNOWN
}
