/*
 * Immutable data class holding what the detail screen shows for one operation: its identifier,
 * category and type, an optional amount and currency, its date, two section-display flags and the
 * action buttons.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detail

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.ActionButtons
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId

import java.time.LocalDate

data class OperationTraysViewDetailModel(
	val technicalId: OperationTraysViewTechnicalId,
	val orderType: OperationTraysViewOperationCategory,
	val category: OperationTraysViewOperationType,
	val amount: Double?,
	val currency: String?,
	val date: LocalDate,
	val displayDetailValidators: Boolean,
	val displayDetailInformation: Boolean,
	val buttons: ActionButtons
)
