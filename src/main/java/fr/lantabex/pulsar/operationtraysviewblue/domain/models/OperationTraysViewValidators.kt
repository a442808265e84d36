/*
 * Groups a list of validators under an optional group label.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

data class OperationTraysViewValidators(
        val validatorGroupLabel: String?,
        val validators: List<OperationTraysViewValidator>
)
