/*
 * Immutable value holding one validator's status, display label and optional validation date.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import java.time.LocalDateTime

data class OperationTraysViewValidator(
        val validatorStatus: OperationTraysViewValidatorStatus,
        val validatorLabel: String,
        val validationDate: LocalDateTime?
)
