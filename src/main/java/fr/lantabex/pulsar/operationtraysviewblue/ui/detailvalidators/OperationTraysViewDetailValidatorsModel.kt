/*
 * Gathers what the validators screen shows: optional group name and counts, the rows, and an
 * optional empty-state text.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class OperationTraysViewDetailValidatorsModel(
    val groupName: String?,
    val validationsCount: Int,
    val validatorsCount: Int,
    val validators: List<OperationTraysViewDetailValidator>,
    val emptyValidatorsResource: StringFactory?
)
