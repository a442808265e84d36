/*
 * Validates operations by mapping technical ids to operation ids and delegating to the repository
 * along with the force flag.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.usecase

import fr.lantabex.pulsar.operationtraysviewblue.datasource.repository.OperationTraysViewRepository
import fr.lantabex.pulsar.operationtraysviewblue.domain.mapper.toOperationId
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId

class ValidateOperationsUseCase(
        private val operationTraysViewRepository: OperationTraysViewRepository
) {
    /**
     * The ids are mapped one by one in order, and both force and the repository's result pass
     * through untouched.
     */
    fun validateOperations(technicalIds: List<OperationTraysViewTechnicalId>, force: Boolean) =
            operationTraysViewRepository.validateOperations(technicalIds.map { it.toOperationId() }, force)
}
