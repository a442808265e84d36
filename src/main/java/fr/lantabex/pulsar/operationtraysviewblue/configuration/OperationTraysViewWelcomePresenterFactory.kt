/*
 * Builds the welcome presenter for Koin by resolving its one dependency from the scope. The
 * injection parameters are not read.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.ui.welcome.OperationTraysViewWelcomeContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.welcome.OperationTraysViewWelcomePresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the OperationTraysViewWelcomePresenter.
 */
internal object OperationTraysViewWelcomePresenterFactory :
    (Scope, ParametersHolder) -> OperationTraysViewWelcomeContract.Presenter {

    /**
     * The type of the scope lookup is inferred from the constructor parameter it fills.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): OperationTraysViewWelcomeContract.Presenter =
        OperationTraysViewWelcomePresenter(scope.get())
}
