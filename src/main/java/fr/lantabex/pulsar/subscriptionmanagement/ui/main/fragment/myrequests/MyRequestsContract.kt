/*
 * Declares the contract between a presenter and a view for a list of requests. The presenter
 * loads, refreshes, opens and cancels requests and reports whether any are pending. The view shows
 * a loader, an error, an empty state or the list, asks for cancel confirmation, and navigates.
 */
package fr.lantabex.pulsar.subscriptionmanagement.ui.main.fragment.myrequests

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.subscriptionmanagement.domain.myrequests.model.purchasefolder.enums.DetailTypeEnum

interface MyRequestsContract {
    interface Presenter : BasePresenter<View> {
        fun loadMyRequests()

        fun refreshMyRequests()

        fun openMyRequestDetail(myRequestId: String, loanType: DetailTypeEnum, homeLoanFolderId: String)

        fun hasPendingRequests(): Boolean

        fun cancelMyRequest(myRequestId: String)
    }

    interface View : BaseView<Presenter> {
        fun navigateToHome()

        fun showLoader()

        fun hideLoader()

        fun showErrorMessage()

        fun showMyRequests(myRequestEntries: List<MyRequestEntry>)

        fun showEmptyState()

        fun navigateToFolder(myRequestId: String, homeLoanFolderId: String)

        fun showRefreshing()

        fun finish()

        fun showCancelConfirmation(myRequestId: String)

        /**
         * Every parameter has an empty default, so implementations must cope with empty lists and
         * an empty event name when callers omit them.
         */
        fun sendMyRequestsPageLoadTag(
            productsType: List<String> = emptyList(),
            tileLabel: List<String> = emptyList(),
            eventName: String = ""
        )
    }
}
