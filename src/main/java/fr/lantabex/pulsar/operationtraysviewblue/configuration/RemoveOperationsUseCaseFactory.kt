/*
 * Builds a RemoveOperationsUseCase for Koin from one dependency resolved from the scope.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RemoveOperationsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Instantiates a RemoveOperationsUseCase.
 */
internal object RemoveOperationsUseCaseFactory : (Scope, ParametersHolder) -> RemoveOperationsUseCase {
    /**
     * The type of the lookup is inferred from the constructor parameter. If the scope has no
     * matching definition, resolution fails.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoveOperationsUseCase =
        RemoveOperationsUseCase(scope.get())
}
