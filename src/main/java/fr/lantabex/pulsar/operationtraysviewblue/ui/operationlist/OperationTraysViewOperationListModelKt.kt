/*
 * Maps operation models to their technical ids, keeping order and duplicates.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist

internal fun List<OperationTraysViewOperationModel>.toOperationIds() = this.map { it.technicalId }
