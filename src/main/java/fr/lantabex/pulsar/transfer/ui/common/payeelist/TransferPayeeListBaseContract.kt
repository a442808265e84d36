package fr.lantabex.pulsar.transfer.ui.common.payeelist

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.pagination.PaginationRow
import fr.lantabex.pulsar.transfer.ui.formatter.iban.IbanScore
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel

/**
 * Contract between a payee list screen and its presenter: the presenter pages the payees, filters
 * them by the search text and tells where a tap leads; the view shows the rows and opens screens.
 */
interface TransferPayeeListBaseContract {

    interface View : BaseView<Presenter> {
        fun showPaginationItems(items: List<PaginationRow>, shouldHideGlobalLoader: Boolean)
        fun showNextPageLoader()
        fun hideNextPageLoader()
        fun showFirstPageLoader()
        fun showGlobalLoader(@StringRes loaderMessage: Int)
        fun showNewPayeeButton()
        fun hideNewPayeeButton()
        fun showSearchView()
        fun hideSearchView()
        fun displayTransferPayeeList(transferPayeeList: TransferPayeeListModel)
        fun navigateToNewPayee(navigationKey: NavigationKey)
        fun navigateToNewPayeeChoice()
        fun navigateToPayeeDetails(reference: String, navigationKey: NavigationKey)
        fun navigateToPayeeCreation(navigationKey: NavigationKey)
        fun navigateToPayeeSelection()
        fun openIbanDocumentPicker()
        fun showNewPayeeChoice(displayScanIban: Boolean, displayScanIbanDocument: Boolean, @StringRes bottomSheetTitle: Int)
        fun refreshPayees()
    }

    interface Presenter : BasePresenter<View> {
        /** The extras the screen was opened with (null without any). */
        fun onIntentReceived(intentData: android.os.Bundle?)
        fun loadNextPage()
        fun reloadPayees()
        fun onSearchQueryChanged(query: String)
        fun onPayeeClicked(payee: PayeeUIModel)
        fun onAddPayeeClicked()
        fun onNewPayeeManualClicked()
        fun onNewPayeeScanClicked()
        fun onNewPayeeFileClicked()
        /** A payee was added, changed or deleted: the list starts again from its first page. */
        fun onPayeeListChanged()
        fun processWithDetectionResult(ibanScore: IbanScore)
        fun onDocumentRejected()
    }
}
