/*
 * Holds the summary's operations and the plurals id for its title. toTechnicalIds keeps the ids in
 * list order.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.summary

data class OperationTraysViewSummaryModel(
        val operations: List<OperationTraysViewSummaryOperation>,
        val title: Int
)

fun List<OperationTraysViewSummaryOperation>.toTechnicalIds() = this.map { it.technicalId }
