/*
 * Holds one validator row for the detail screen: the validator's name, its validation status, and
 * a validation date that may be null.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewValidatorStatus
import java.time.LocalDateTime

data class OperationTraysViewDetailValidator(
    val name: String,
    val validationStatus: OperationTraysViewValidatorStatus,
    val validationDate: LocalDateTime?
)
