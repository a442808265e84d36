/*
 * Pairs the operations view with its presenter. The view passes a status to load, filter choices
 * and the apply or back actions to the presenter. The presenter drives the title, the filter
 * summary, the entry list with its totals, the filter screen and the closing of the view.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations

import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.AccountsBlueIntradayOperationsEntry

internal interface AccountsBlueIntradayOperationsContract {

    interface View : BaseView<Presenter> {

        fun setTitle2(title: StringFactory)

        fun showFilters(filters: List<String>)

        fun showEntries(
            entries: List<AccountsBlueIntradayOperationsEntry>,
            totalOperations: Int,
            totalAmount: Double,
        )

        fun openFilter(
            category: IntradayDomainStatus,
            categoriesFilter: List<String>,
        )

        /**
         * Defaults to canceled, so a caller must pass false explicitly to report a confirmed
         * result.
         */
        fun close(canceled: Boolean = true)
    }

    interface Presenter : BasePresenter<View> {

        /**
         * Called from the view to load the data of a category
         */
        fun loadCategory(category: IntradayDomainStatus)

        /**
         * Called from the view to apply filters on the current category data
         */
        fun applyFilters(categoriesFilter: List<String>)

        /**
         * Triggered by the view's apply button.
         */
        fun apply()

        /**
         * Both the toolbar navigation and the system back action lead here.
         */
        fun goBack()
    }
}
