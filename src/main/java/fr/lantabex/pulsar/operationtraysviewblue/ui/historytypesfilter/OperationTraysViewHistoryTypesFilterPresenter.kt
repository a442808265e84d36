package fr.lantabex.pulsar.operationtraysviewblue.ui.historytypesfilter

import android.app.Activity
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationType
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Shows the order types and writes the chosen one into the history filters that the use case holds
 * for every screen, then closes with RESULT_OK so the filters screen reads them again.
 */
class OperationTraysViewHistoryTypesFilterPresenter(
    private val retrieveOperationsUseCase: RetrieveOperationsUseCase,
    schedulerProvider: SchedulerProvider
) : AbstractPresenter<OperationTraysViewHistoryTypesFilterContract.View>(schedulerProvider),
    OperationTraysViewHistoryTypesFilterContract.Presenter {

    override fun start() {
        view.showTypes(OperationTraysViewOperationType.entries.filter { it != OperationTraysViewOperationType.OTHER }, retrieveOperationsUseCase.filters.typeFilter)
    }

    override fun onTypeSelected(type: OperationTraysViewOperationType) {
        retrieveOperationsUseCase.filters = retrieveOperationsUseCase.filters.copy(typeFilter = type)
        view.finishWithResult(Activity.RESULT_OK)
    }
}
