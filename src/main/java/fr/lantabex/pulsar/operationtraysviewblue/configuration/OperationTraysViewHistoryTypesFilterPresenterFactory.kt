/*
 * Builds the history types filter presenter for Koin, resolving its operations retrieval use case
 * and scheduler provider from the scope. Nothing is read from the injection parameters.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.historytypesfilter.OperationTraysViewHistoryTypesFilterContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.historytypesfilter.OperationTraysViewHistoryTypesFilterPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the OperationTraysViewHistoryTypesFilterPresenter class.
 */

internal object OperationTraysViewHistoryTypesFilterPresenterFactory : (Scope, ParametersHolder) -> OperationTraysViewHistoryTypesFilterContract.Presenter {
    /**
     * The explicit type arguments fix each lookup, so this positional order must follow the
     * presenter constructor: the use case first, then the scheduler provider.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OperationTraysViewHistoryTypesFilterContract.Presenter =
        OperationTraysViewHistoryTypesFilterPresenter(
            scope.get<RetrieveOperationsUseCase>(),
            scope.get<SchedulerProvider>()
        )
}
