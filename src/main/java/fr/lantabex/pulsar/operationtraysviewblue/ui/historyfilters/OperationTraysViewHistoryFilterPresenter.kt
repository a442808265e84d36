/*
 * Drives the history filter home screen from the filters held by the operations use case; the
 * screen keeps no filter copy of its own. On start, and after each change the view reports, it
 * rebuilds a display model from those filters and pushes it to the view. On apply it packs the
 * same filters into one archived category and asks the view to open the operations list. Card
 * clicks pass straight through to the view, and both the page load and the apply click are
 * tracked.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyfilters

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryArchived
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class OperationTraysViewHistoryFilterPresenter(
        schedulerProvider: SchedulerProvider,
        private val retrieveOperationsUseCase: RetrieveOperationsUseCase,
        private val tagManager: TagManager
) : AbstractPresenter<OperationTraysViewHistoryFilterContract.View>(schedulerProvider), OperationTraysViewHistoryFilterContract.Presenter {

    override fun start() {
        publishFilterModel()
        tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:HDO")
    }

    /**
     * Reads the use case's filters afresh on each call, so changes made to them elsewhere appear
     * only once this runs again.
     */
    private fun publishFilterModel() {
        val model = OperationTraysViewHistoryFilterModel(retrieveOperationsUseCase.filters)
        view.showFilters(model)
    }

    override fun onFiltersChanged() = publishFilterModel()
    override fun onApplyClicked() {
        tagManager.trackPage("parapheur_application_clickevent_2parapheurhistoriquedesordres-filtrer")

        // Only the account filter's parameterValue is passed, or null when no account filter is
        // set. Type and status are passed as their objects.
        val category = OperationTraysViewOperationCategoryArchived(
            retrieveOperationsUseCase.filters.typeFilter,
            retrieveOperationsUseCase.filters.accountFilter?.parameterValue,
            retrieveOperationsUseCase.filters.statusFilter
        )
        view.openCategoryScreen(
            category = listOf(category)
        )
    }

    override fun onAccountClicked() = view.openAccountFilterScreen()
    override fun onTypeClicked() = view.openTypeFilterScreen()
    override fun onStatusClicked() = view.openStatusFilterScreen()
}
