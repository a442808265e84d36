/*
 * Describes one operation row of the summary. Amount and currency are nullable, yet the row
 * requires both unless the category is a beneficiary addition. Validators may be null or empty.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.summary

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import java.time.LocalDate

data class OperationTraysViewSummaryOperation(
        val technicalId: OperationTraysViewTechnicalId,
        val category: OperationTraysViewOperationType,
        val label: String,
        val account: String,
        val amount: Double?,
        val currency: String?,
        val validators: String?,
        val date: LocalDate
)
