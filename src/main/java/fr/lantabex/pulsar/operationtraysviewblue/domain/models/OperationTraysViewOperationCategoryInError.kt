/*
 * Singleton category with decision code 1 and user decision false. needForceFlag gives true for
 * it.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import fr.lantabex.pulsar.operationtraysviewblue.R

/**
 * It shares its title with Rekindle and differs only in tabs title.
 */
object OperationTraysViewOperationCategoryInError : OperationTraysViewOperationCategory(
    decisionOperationCode = 1,
    userDecisionIndicator = false,
    title = R.string.a1,
    tabsTitle = R.string.Y0
)
