/*
 * Defines the view-presenter pair for the history filter home screen. The view forwards card and
 * apply clicks to the presenter. The presenter answers by opening a sub-filter screen, pushing a
 * filter model to display, or opening the category screen.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyfilters

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface OperationTraysViewHistoryFilterContract {
    interface View : BaseView<Presenter> {
        fun openCategoryScreen(category: List<OperationTraysViewOperationCategory>)
        fun openTypeFilterScreen()
        fun openAccountFilterScreen()
        fun showFilters(modelOrdersHistory: OperationTraysViewHistoryFilterModel)
        fun openStatusFilterScreen()
    }

    interface Presenter : BasePresenter<View> {
        fun onApplyClicked()
        /**
         * The activity calls this when a sub-filter screen returns OK, so the presenter re-reads
         * the filters and republishes them.
         */
        fun onFiltersChanged()
        fun onTypeClicked()
        fun onAccountClicked()
        fun onStatusClicked()
    }
}
