/*
 * Holds the filter screen's selection state and turns clicks into view updates.
 * operationsTypesFilter drives which rows show as checked and is compared against a new click to
 * decide whether the dock is enabled. selectedOperationsTypes is what is sent back on close or
 * apply. Each selection change or clear reloads the types for category through the use case, so
 * setCategory must be called before start or any click.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter

import fr.lantabex.pulsar.accountsblueb2b.domain.models.filter.IntradayOperationsFilterModel
import fr.lantabex.pulsar.accountsblueb2b.domain.usecase.IntradayUseCase
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter.model.AccountsBlueIntradayOperationFilterEntry
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import timber.log.Timber

class AccountsBlueIntradayOperationsFilterPresenter(
    schedulerProvider: SchedulerProvider,
    private val useCase: IntradayUseCase
) : AbstractPresenter<AccountsBlueIntradayOperationsFilterContract.View>(schedulerProvider),
    AccountsBlueIntradayOperationsFilterContract.Presenter {

    /**
     * Reading this before setCategory throws, and retrieveOperationsTypes reads it on start, click
     * and clear.
     */
    lateinit var category: IntradayDomainStatus
        private set
    var operationsTypesFilter = emptyList<String>()
        private set
    private var selectedOperationsTypes = emptyList<String>()

    override fun onOperationFilterClick(entry: AccountsBlueIntradayOperationFilterEntry) {
        val filter = entry.operationsTypeFilter
        // For example, with a current filter of ["A"], a click producing ["A","B"] enables the
        // dock, while a click producing [] or ["A"] again disables it.
        val enabledDock = operationsTypesFilter != filter && filter.isNotEmpty()
        view.setDockEnabled(enabledDock)

        setOperationsTypesFilter(filter)
        retrieveOperationsTypes()
        selectedOperationsTypes = filter
    }

    override fun setCategory(status: IntradayDomainStatus) {
        category = status
    }

    override fun setOperationsTypesFilter(list: List<String>) {
        operationsTypesFilter = list
        selectedOperationsTypes = list
    }

    /**
     * Empties both lists, redraws the rows with nothing checked, and hides the dock.
     */
    override fun onClearFilters() {
        setOperationsTypesFilter(emptyList())
        selectedOperationsTypes = emptyList()
        retrieveOperationsTypes()
        view.setDockEnabled(false)
    }

    override fun start() {
        retrieveOperationsTypes()
    }

    override fun onClose(canceled: Boolean) {
        view.finishWithResult(canceled, selectedOperationsTypes)
    }

    override fun onApply() {
        setOperationsTypesFilter(selectedOperationsTypes)
        view.finishWithResult(false, selectedOperationsTypes)
    }

    private fun retrieveOperationsTypes() {
        execute(
            useCase.getOperationTypes(category),
            { result: IntradayOperationsFilterModel ->
                view.showOperationsTypes(
                    result.operationFilters,
                    operationsTypesFilter
                )
            },
            {
                // On failure the error is logged and passed to the view, and the current list
                // stays as it was.
                Timber.e(it, "Fail to load operation types")
                view.showError(it)
            }
        )
    }
}
