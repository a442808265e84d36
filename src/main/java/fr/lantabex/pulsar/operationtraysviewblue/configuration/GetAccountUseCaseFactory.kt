/*
 * Builds a GetAccountUseCase for Koin, pulling its account service and preferences from the scope
 * it is given.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.GetAccountUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the GetAccountUseCase.
 */
internal object GetAccountUseCaseFactory : (Scope, ParametersHolder) -> GetAccountUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): GetAccountUseCase {
        // Each scope.get() infers its type from the constructor parameter it fills.
        return GetAccountUseCase(
            accountService = scope.get(),
            preferences = scope.get()
        )
    }
}
