/*
 * Builds the history accounts filter presenter for Koin, handing it the account lookup use case,
 * the operations retrieval use case and a scheduler provider, all resolved from the given scope.
 * No values are read from the parameters holder.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.GetAccountUseCase
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter.OperationTraysViewHistoryAccountsFilterContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter.OperationTraysViewHistoryAccountsFilterPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the OperationTraysViewHistoryAccountsFilterPresenter class.
 */
internal object OperationTraysViewHistoryAccountsFilterPresenterFactory : (Scope, ParametersHolder) -> OperationTraysViewHistoryAccountsFilterContract.Presenter {

    /**
     * The arguments are positional, so their order must follow the presenter constructor. The
     * explicit type arguments fix which definition each lookup asks for, whatever types the
     * constructor declares.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OperationTraysViewHistoryAccountsFilterContract.Presenter =
        OperationTraysViewHistoryAccountsFilterPresenter(
            scope.get<GetAccountUseCase>(),
            scope.get<RetrieveOperationsUseCase>(),
            scope.get<SchedulerProvider>())

}
