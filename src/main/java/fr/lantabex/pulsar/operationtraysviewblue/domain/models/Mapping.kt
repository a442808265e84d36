/*
 * Builds the parameter objects for reading and validating operations from a domain category and a
 * technical id.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationTraysViewValidationParameters
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ReadDecisionOperationProcessedTraysViewParameters
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ReadDecisionOperationTraysViewParameters
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ReadDecisionOperationValidateTraysViewParameters

/**
 * Only an archived category sends its type code, account and status code. Every other category
 * yields the single shared ReadDecisionOperationValidateTraysViewParameters, taken with no
 * arguments.
 */
fun OperationTraysViewOperationCategory.toReadParams(): ReadDecisionOperationTraysViewParameters = when (this) {
    is OperationTraysViewOperationCategoryArchived -> ReadDecisionOperationProcessedTraysViewParameters(
        operationType.code,
        operationAccount,
        operationStatus.code
    )
    else -> ReadDecisionOperationValidateTraysViewParameters
}

/**
 * The id is sent as its joinedString, next to the category's decision code and user-decision
 * indicator.
 */
fun validationParams(
    category: OperationTraysViewOperationCategory,
    technicalId: OperationTraysViewTechnicalId
) = OperationTraysViewValidationParameters(
    technicalId.joinedString,
    category.decisionOperationCode,
    category.userDecisionIndicator
)
