/*
 * Archived category: unlike the singleton categories, it carries an operation type, optional
 * account and status. It uses decision code 2, a null decision indicator and tabs title 0.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import fr.lantabex.pulsar.operationtraysviewblue.R

data class OperationTraysViewOperationCategoryArchived(
    val operationType: OperationTraysViewOperationType,
    val operationAccount: String?,
    val operationStatus: OperationTraysViewOperationStatus
) : OperationTraysViewOperationCategory(
    decisionOperationCode = 2,
    userDecisionIndicator = null,
    title = R.string.P0,
    tabsTitle = 0
)
