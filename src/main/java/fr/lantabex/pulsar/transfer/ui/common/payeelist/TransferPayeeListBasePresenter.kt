/*
 * The presenter keeps one growing list of rows and loads pages through
 * createGetPayeeListObservable, which reads pageCount and bundleCriteria at call time. start must
 * run before any search: it subscribes to the search stream, then loads the first page. Every load
 * takes a new request number, and only the answer to the latest one touches the rows, the flags or
 * the view. So a new search or reload overrides a page still loading.
 */
package fr.lantabex.pulsar.transfer.ui.common.payeelist

import android.os.Bundle
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.getParameter
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.pagination.PaginationRow
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.pagination.PaginatedList
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.configuration.TransferParams
import fr.lantabex.pulsar.transfer.configuration.transferConfiguration
import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.usecase.common.TransferPayeeCreationBaseUseCase
import fr.lantabex.pulsar.transfer.ui.common.payeelist.adapters.TransferPayeeListRow
import fr.lantabex.pulsar.transfer.ui.formatter.iban.IbanScore
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Pages a brand's payees [pageSize] at a time: [pageCount] is the page last asked for and
 * [bundleCriteria] the search text, which the list follows [debounceDuration] ms after the user
 * stops typing. Each page adds its payees to the rows shown; an empty first page shows the
 * brand's [emptyList], or the no-result row while searching.
 */
abstract class TransferPayeeListBasePresenter(
    scheduler: SchedulerProvider,
    protected val configuration: PulsarConfiguration,
    private val payeeCreationUseCase: TransferPayeeCreationBaseUseCase,
    protected val tagManager: TagManager,
    protected val pageSize: Int,
    private val debounceDuration: Long
) : AbstractPresenter<TransferPayeeListBaseContract.View>(scheduler), TransferPayeeListBaseContract.Presenter {

    abstract var model: TransferPayeeListModel

    abstract val emptyList: TransferPayeeListRow.EmptyList

    abstract fun getCreatePayeeEntryVisibility(): Boolean

    /** Page [pageCount] of the payees matching [bundleCriteria]. */
    abstract fun createGetPayeeListObservable(): Single<PaginatedList<Payee>>

    abstract fun hasSort(): Boolean

    /**
     * Reset to 1 by each reload and each new search. loadNextPage raises it before loading, and a
     * failed later page lowers it back.
     */
    protected var pageCount = 1
        private set

    protected var bundleCriteria = ""
        private set

    /**
     * Stays false until a page answers, so loadNextPage does nothing before the first page
     * arrives.
     */
    private var hasNextPage = false
    private var isLoading = false
    /**
     * Example: page 2 loads as request 2, then a search starts request 3. The answer to request 2
     * no longer equals requestId and is dropped.
     */
    private var requestId = 0
    private var hidesGlobalLoader = false
    private val rows = mutableListOf<PaginationRow>()
    /**
     * A PublishSubject keeps nothing, so queries sent before start subscribes are lost.
     */
    private val searches = PublishSubject.create<String>()

    override fun start() {
        view.displayTransferPayeeList(model)
        if (getCreatePayeeEntryVisibility()) view.showNewPayeeButton() else view.hideNewPayeeButton()
        view.showSearchView()
        // Queries are trimmed in onSearchQueryChanged, so "abc " after "abc" is equal and starts
        // no new load.
        execute(searches.debounce(debounceDuration, TimeUnit.MILLISECONDS, schedulerProvider.io()).distinctUntilChanged(), { query ->
            bundleCriteria = query
            pageCount = 1
            view.showFirstPageLoader()
            loadPage(shouldHideGlobalLoader = false)
        })
        reloadPayees()
    }

    override fun onIntentReceived(intentData: Bundle?) = Unit

    override fun reloadPayees() {
        pageCount = 1
        view.showGlobalLoader(R.string.transfer_loading)
        loadPage(shouldHideGlobalLoader = true)
    }

    override fun onPayeeListChanged() = reloadPayees()

    override fun loadNextPage() {
        // This stops a second page request while one is in flight, and any request after the last
        // page.
        if (isLoading || !hasNextPage) return
        pageCount++
        view.showNextPageLoader()
        loadPage(shouldHideGlobalLoader = false)
    }

    override fun onSearchQueryChanged(query: String) {
        searches.onNext(query.trim())
    }

    private fun loadPage(shouldHideGlobalLoader: Boolean) {
        // A request still in flight is replaced, and its global loader is hidden by this one.
        hidesGlobalLoader = shouldHideGlobalLoader || isLoading && hidesGlobalLoader
        isLoading = true
        val request = ++requestId
        val requestedPage = pageCount
        val bankName = transferConfiguration(configuration).getParameter(TransferParams.DEFAULT_BANK_NAME)
        execute(createGetPayeeListObservable(), { page ->
            if (request != requestId) return@execute
            isLoading = false
            hasNextPage = page.hasNextPage
            // Page 1 replaces the list, for a reload or a new search alike; later pages append to
            // it.
            if (page.page == 1) rows.clear()
            // Drops any earlier empty-list row, so a placeholder never stays above payees that
            // arrive later.
            rows.removeAll { it !is TransferPayeeListRow.WrapperUIModel }
            rows += page.items.map { TransferPayeeListRow.WrapperUIModel(PayeeUIModel.fromPayee(it, bankName)) }
            if (rows.isEmpty()) {
                // With no search text the brand's emptyList is shown; with text such as "dupont"
                // the no-result row is shown instead.
                rows += if (bundleCriteria.isEmpty()) {
                    emptyList
                } else {
                    TransferPayeeListRow.EmptySearchList(model.searchNoResultTitle, model.searchNoResultMessage)
                }
            }
            view.hideNextPageLoader()
            // A copy is passed, so later changes to rows do not alter what the view holds.
            view.showPaginationItems(rows.toList(), hidesGlobalLoader)
        }, {
            if (request != requestId) return@execute
            isLoading = false
            // Example: page 3 fails and pageCount goes back to 2, so the next loadNextPage asks
            // for page 3 again. A failed first page keeps pageCount at 1.
            if (requestedPage > 1) pageCount--
            view.showError(it)
        })
    }

    override fun onPayeeClicked(payee: PayeeUIModel) {
        view.navigateToPayeeDetails(payee.reference, model.forPayeeDetailDestination)
    }

    override fun onAddPayeeClicked() {
        view.navigateToNewPayee(model.forNewPayeeDestination)
    }

    override fun onNewPayeeManualClicked() {
        // Leads to the same destination and call as the add button.
        view.navigateToNewPayee(model.forNewPayeeDestination)
    }

    override fun onNewPayeeScanClicked() {
        view.navigateToPayeeCreation(model.forNewPayeeDestination)
    }

    override fun onNewPayeeFileClicked() {
        view.openIbanDocumentPicker()
    }

    /** An IBAN read from a document opens the new-payee form filled with it. */
    override fun processWithDetectionResult(ibanScore: IbanScore) {
        // The creation use case hands this provider to the new-payee form, which reads the score
        // to prefill the IBAN.
        payeeCreationUseCase.getIbanScoreProvider().setIbanScore(ibanScore)
        view.navigateToPayeeCreation(model.forNewPayeeDestination)
    }

    override fun onDocumentRejected() {
        // The view receives a plain exception through showError, and the screen stays where it
        // was.
        view.showError(IllegalArgumentException("No IBAN found in the document"))
    }
}
