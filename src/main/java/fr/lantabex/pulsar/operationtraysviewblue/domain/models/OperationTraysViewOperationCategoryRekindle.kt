/*
 * Singleton matching InError in code, indicator and title, with its own tabs title. needForceFlag
 * gives true for it.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import fr.lantabex.pulsar.operationtraysviewblue.R

object OperationTraysViewOperationCategoryRekindle : OperationTraysViewOperationCategory(
    decisionOperationCode = 1,
    userDecisionIndicator = false,
    title = R.string.a1,
    tabsTitle = R.string.Z0
)
