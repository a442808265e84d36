/*
 * Holds one operation's row data: its identity, type, label, account, date, status and delivery
 * count, plus nullable amount, currency, error count, depositary, decision flag, and initial
 * amount and delivery count.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import java.time.LocalDate

data class OperationTraysViewOperation(
    val technicalId: OperationTraysViewTechnicalId,
    val category: OperationTraysViewOperationType,
    val label: String,
    val account: String,
    val amount: Double?,
    val currency: String?,
    val date: LocalDate,
    val deliveriesCount: Int,
    val deliveriesInErrorCount: Int?,
    val depositary: String?,
    val userDecisionIndicator: Boolean?,
    val status: OperationTraysViewOperationStatus,
    val amountInitial: Double?,
    val deliveriesCountInitial: Int?
)
