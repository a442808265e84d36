/*
 * Builds the transfer files presenter for Koin, mixing four dependencies resolved from the scope
 * with an operation category that the caller must pass as the first injection parameter.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.transferfiles.OperationTraysViewTransferFilesContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.transferfiles.OperationTraysViewTransferFilesPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the OperationTraysViewTransferFilesPresenter.
 */
internal object OperationTraysViewTransferFilesPresenterFactory :
    (Scope, ParametersHolder) -> OperationTraysViewTransferFilesContract.Presenter {

    /**
     * The category goes second in the constructor, between scope lookups whose types come from
     * their positions. Reordering the constructor parameters means reordering these arguments to
     * match.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder):
        OperationTraysViewTransferFilesContract.Presenter =
        OperationTraysViewTransferFilesPresenter(
            scope.get(),
            parameters.elementAt(0, OperationTraysViewOperationCategory::class),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
