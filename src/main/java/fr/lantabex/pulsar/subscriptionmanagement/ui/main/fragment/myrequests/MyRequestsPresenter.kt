/*
 * Loads the requests through the use case, keeps the last list it got and tells the view which
 * state to show. Taps are judged against that kept list. A successful cancel reloads the list
 * through the refresh path.
 */
package fr.lantabex.pulsar.subscriptionmanagement.ui.main.fragment.myrequests

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.subscriptionmanagement.domain.myrequests.model.purchasefolder.enums.DetailTypeEnum
import fr.lantabex.pulsar.subscriptionmanagement.domain.myrequests.useCase.MyRequestsUseCase

/**
 * The user's requests, the latest first (an empty state when there are none, an error when they
 * can't be read). A pending request opens its cancellation, once confirmed; a home loan request
 * opens its loan folder.
 */
class MyRequestsPresenter(
    scheduler: SchedulerProvider,
    private val useCase: MyRequestsUseCase
) : AbstractPresenter<MyRequestsContract.View>(scheduler), MyRequestsContract.Presenter {

    /**
     * Replaced only on a successful load, so after a failure the previous list still serves taps
     * and hasPendingRequests.
     */
    private var requests = emptyList<MyRequestEntry>()

    override fun start() {
        view.sendMyRequestsPageLoadTag()
        loadMyRequests()
    }

    override fun loadMyRequests() {
        view.showLoader()
        execute(useCase.getMyRequests(), { found ->
            requests = found
            view.hideLoader()
            if (found.isEmpty()) view.showEmptyState() else view.showMyRequests(found)
        }, {
            view.hideLoader()
            view.showErrorMessage()
        })
    }

    override fun refreshMyRequests() {
        view.showRefreshing()
        loadMyRequests()
    }

    /**
     * Pending is checked first, so a pending home loan request asks for cancellation instead of
     * opening its folder. A request that is neither pending nor a home loan does nothing.
     */
    override fun openMyRequestDetail(myRequestId: String, loanType: DetailTypeEnum, homeLoanFolderId: String) = when {
        requests.any { it.id == myRequestId && it.isPending } -> view.showCancelConfirmation(myRequestId)
        loanType == DetailTypeEnum.HOME_LOAN -> view.navigateToFolder(myRequestId, homeLoanFolderId)
        else -> Unit
    }

    override fun hasPendingRequests(): Boolean = requests.any { it.isPending }

    override fun cancelMyRequest(myRequestId: String) {
        view.showLoader()
        // On success the refresh path hides the list and loads it again. On failure the loader is
        // hidden and the error shows, while the kept list stays as it was.
        execute(useCase.cancelMyRequest(myRequestId), ::refreshMyRequests, {
            view.hideLoader()
            view.showErrorMessage()
        })
    }
}
