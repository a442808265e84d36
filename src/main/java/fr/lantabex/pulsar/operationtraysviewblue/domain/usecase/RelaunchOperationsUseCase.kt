/*
 * Relaunches operations by converting each technical id to an operation id and passing the whole
 * list to the repository.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.usecase

import fr.lantabex.pulsar.operationtraysviewblue.datasource.repository.OperationTraysViewRepository
import fr.lantabex.pulsar.operationtraysviewblue.domain.mapper.toOperationId
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId

class RelaunchOperationsUseCase(
        private val operationTraysViewRepository: OperationTraysViewRepository
) {
    /**
     * The ids keep their input order, and the repository's return value is returned unchanged.
     */
    fun relaunchOperations(technicalIds: List<OperationTraysViewTechnicalId>) =
            operationTraysViewRepository.relaunchOperations(technicalIds.map { it.toOperationId() })
}
