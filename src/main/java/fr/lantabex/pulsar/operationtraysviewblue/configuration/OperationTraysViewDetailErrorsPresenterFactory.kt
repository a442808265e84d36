/*
 * Builds the detail-errors presenter for Koin, combining a scheduler provider and tag manager from
 * the scope with the errors list that the caller supplies as the first injection parameter.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.OperationTraysViewDetailErrorsContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.OperationTraysViewDetailErrorsPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the OperationTraysViewDetailErrorsPresenter.
 * The first parameter is the list of errors.
 */
internal object OperationTraysViewDetailErrorsPresenterFactory :
    (Scope, ParametersHolder) -> OperationTraysViewDetailErrorsContract.Presenter {

    /**
     * elementAt(0, List::class) reads the value at index 0 and checks only that it is a List, not
     * its element type, so callers must pass the errors list first.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): OperationTraysViewDetailErrorsContract.Presenter =
        OperationTraysViewDetailErrorsPresenter(
            schedulerProvider = scope.get(),
            operationsInError = parameters.elementAt(0, List::class),
            tagManager = scope.get()
        )
}
