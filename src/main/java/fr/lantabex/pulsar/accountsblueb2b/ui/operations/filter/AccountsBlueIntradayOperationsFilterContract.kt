package fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter

import fr.lantabex.pulsar.accountsblueb2b.domain.models.filter.IntradayOperationsFilter
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter.model.AccountsBlueIntradayOperationFilterEntry
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * View and presenter of the intraday operation-type filter. Type ids come in through
 * setOperationsTypesFilter and go back out through finishWithResult.
 */
interface AccountsBlueIntradayOperationsFilterContract {

    /**
     * Implemented by the activity. finishWithResult sets the result and finishes the screen.
     */
    interface View : BaseView<Presenter> {

        /**
         * Return the selected filter to caller. It also close this view.
         *
         * @param canceled, true of false according users validation
         * @param selectedOperationsTypes selected operations types
         */
        fun finishWithResult(canceled: Boolean, selectedOperationsTypes: List<String>)

        /**
         * Display operation types for selected category
         *
         * @param operationsTypesFilter current operation types filter
         * @param model list of operations types filter
         */
        fun showOperationsTypes(
            model: List<IntradayOperationsFilter>,
            operationsTypesFilter: List<String>
        )

        /**
         * Enable or disable the dock
         * @param enabled true of false according users validation
         */
        fun setDockEnabled(enabled: Boolean)
    }

    /**
     * setCategory must run before start, because start and every later reload fetch types for that
     * category. onClose defaults to not canceled, which is how both the toolbar and closeFilter
     * call it.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * Handle click on an operation filter adapter row
         * @param entry - new checked operations type filter
         */
        fun onOperationFilterClick(entry: AccountsBlueIntradayOperationFilterEntry)

        /**
         * Set category Intraday Status
         * @param status
         */
        fun setCategory(status: IntradayDomainStatus)

        /**
         * Set operation types previously selected
         * @param list - list of categories names
         */
        fun setOperationsTypesFilter(list: List<String>)

        /**
         * Clear all operation types filters
         */
        fun onClearFilters()

        /**
         * Send the selected operation types to the caller and close this window
         * @param canceled - true of false according users validation
         */
        fun onClose(canceled: Boolean = false)

        /**
         * Keep the selected operation types as the current filter and send them to the caller
         */
        fun onApply()
    }
}
