/*
 * Builds the history status filter presenter for Koin from two dependencies resolved from the
 * scope: the operations retrieval use case and a scheduler provider. The parameters holder is
 * ignored, so no value from the call site reaches the presenter.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.historystatusfilter.OperationTraysViewHistoryStatusFilterContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.historystatusfilter.OperationTraysViewHistoryStatusFilterPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the OperationTraysViewHistoryStatusFilterPresenter class.
 */

internal object OperationTraysViewHistoryStatusFilterPresenterFactory : (Scope, ParametersHolder) -> OperationTraysViewHistoryStatusFilterContract.Presenter {


    /**
     * The arguments are positional: the retrieval use case comes first and the scheduler provider
     * second, matching the order of the presenter constructor.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OperationTraysViewHistoryStatusFilterContract.Presenter =
        OperationTraysViewHistoryStatusFilterPresenter(
            scope.get<RetrieveOperationsUseCase>(),
            scope.get<SchedulerProvider>()
        )
}
