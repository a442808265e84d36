/*
 * Singleton with decision code 1, user decision true, its own title and tabs title 0.
 * needForceFlag gives false.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import fr.lantabex.pulsar.operationtraysviewblue.R

object OperationTraysViewOperationCategoryValidating : OperationTraysViewOperationCategory(
    decisionOperationCode = 1,
    userDecisionIndicator = true,
    title = R.string.U0,
    tabsTitle = 0
)
