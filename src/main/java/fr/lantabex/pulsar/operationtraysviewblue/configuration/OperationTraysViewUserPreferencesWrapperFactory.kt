/*
 * Builds the user preferences wrapper for Koin from three dependencies resolved from the scope,
 * among them an Android preferences wrapper and an object mapper.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.datasource.repository.OperationTraysViewUserPreferencesWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the OperationTraysViewUserPreferencesWrapper.
 */
internal object OperationTraysViewUserPreferencesWrapperFactory :
    (Scope, ParametersHolder) -> OperationTraysViewUserPreferencesWrapper {

    override fun invoke(scope: Scope, parameters: ParametersHolder): OperationTraysViewUserPreferencesWrapper {
        // The first argument is positional and must stay first. The other two are named, so their
        // order can change.
        return OperationTraysViewUserPreferencesWrapper(
            scope.get(),
            androidUserPreferencesWrapper = scope.get(),
            objectMapper = scope.get()
        )
    }
}
