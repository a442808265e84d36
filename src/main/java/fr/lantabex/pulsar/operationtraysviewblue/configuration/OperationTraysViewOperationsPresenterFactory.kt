/*
 * Builds the operations presenter for Koin from four dependencies resolved from the scope and a
 * list that the caller passes as the first injection parameter.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.ui.operations.OperationTraysViewOperationsContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.operations.OperationTraysViewOperationsPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the OperationTraysViewOperationsPresenter.
 * The first parameter is the list handed to the presenter.
 */
internal object OperationTraysViewOperationsPresenterFactory :
    (Scope, ParametersHolder) -> OperationTraysViewOperationsContract.Presenter {

    /**
     * The four scope.get() calls take their types from the constructor positions they fill. The
     * list goes last, and only its List type is checked.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): OperationTraysViewOperationsContract.Presenter =
        OperationTraysViewOperationsPresenter(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            parameters.elementAt(0, List::class)
        )
}
