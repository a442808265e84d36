/*
 * Builds an OperationsSynthesisUseCase for Koin from three dependencies resolved from the scope,
 * among them preferences and an operation trays view repository.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.OperationsSynthesisUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the OperationsSynthesisUseCase.
 */
internal object OperationsSynthesisUseCaseFactory : (Scope, ParametersHolder) -> OperationsSynthesisUseCase {
    /**
     * The unnamed first argument must stay first. The two named arguments can be reordered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): OperationsSynthesisUseCase =
        OperationsSynthesisUseCase(
            scope.get(),
            preferences = scope.get(),
            operationTraysViewRepository = scope.get()
        )
}
