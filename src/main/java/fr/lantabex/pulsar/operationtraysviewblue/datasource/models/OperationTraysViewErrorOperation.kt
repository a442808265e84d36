/*
 * Holds one failed operation: its technical identifier and a text label.
 */
package fr.lantabex.pulsar.operationtraysviewblue.datasource.models

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId

data class OperationTraysViewErrorOperation(val technicalId: OperationTraysViewTechnicalId, val label: String)
