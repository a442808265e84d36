/*
 * Sealed base for the tray categories: each subclass fixes a decision operation code, an optional
 * user decision indicator, and string resource ids for the title and tabs title.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import java.io.Serializable

sealed class OperationTraysViewOperationCategory(
        val decisionOperationCode: Int,
        val userDecisionIndicator: Boolean?,
        val title: Int,
        val tabsTitle: Int
) : Serializable {

    /**
     * Gives true for Rekindle and InError and false for any other category.
     */
    fun needForceFlag(): Boolean {
        return when (this) {
            is OperationTraysViewOperationCategoryRekindle, is OperationTraysViewOperationCategoryInError -> {
                true
            }
            else -> {
                false
            }
        }
    }
}
