package fr.lantabex.pulsar.operationtraysviewblue.ui.historystatusfilter

import android.app.Activity
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationStatus
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Shows the statuses of processed orders and writes the chosen one into the history filters that the use case holds
 * for every screen, then closes with RESULT_OK so the filters screen reads them again.
 */
class OperationTraysViewHistoryStatusFilterPresenter(
    private val retrieveOperationsUseCase: RetrieveOperationsUseCase,
    schedulerProvider: SchedulerProvider
) : AbstractPresenter<OperationTraysViewHistoryStatusFilterContract.View>(schedulerProvider),
    OperationTraysViewHistoryStatusFilterContract.Presenter {

    override fun start() {
        view.showStatuss(listOf(OperationTraysViewOperationStatus.VALIDATED, OperationTraysViewOperationStatus.REMOVED), retrieveOperationsUseCase.filters.statusFilter)
    }

    override fun onStatusSelected(status: OperationTraysViewOperationStatus) {
        retrieveOperationsUseCase.filters = retrieveOperationsUseCase.filters.copy(statusFilter = status)
        view.finishWithResult(Activity.RESULT_OK)
    }
}
