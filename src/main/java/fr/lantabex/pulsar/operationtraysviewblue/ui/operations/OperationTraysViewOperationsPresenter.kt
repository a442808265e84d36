/*
 * Runs the tabbed operations screen. It keeps the order-list fragments and the selected tab index,
 * routes search and action events to the fragment at that index, and tells the view what to
 * display. Technical ids and search suggestions come from the retrieve use case. The relaunch use
 * case runs through the inherited execute with success and error callbacks. fragments must be
 * assigned before start and before any call that reads fragments[selectedTab], or the lookup
 * throws IndexOutOfBoundsException.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operations

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewActionType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryInError
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryRekindle
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RelaunchOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOrderListFragment
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchItemModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchNoFilter
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchSection
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import timber.log.Timber

@Suppress("LongParameterList", "TooManyFunctions")
class OperationTraysViewOperationsPresenter(
    private val retrieveOperationsUseCase: RetrieveOperationsUseCase,
    private val relaunchOperationsUseCase: RelaunchOperationsUseCase,
    schedulerProvider: SchedulerProvider,
    private val tagManager: TagManager,
    private val categories: List<OperationTraysViewOperationCategory>
) : AbstractPresenter<OperationTraysViewOperationsContract.View>(schedulerProvider),
    OperationTraysViewOperationsContract.Presenter {

    /**
     * Index into fragments for the current tab; it starts at 0 and changes only in onTabChanged.
     */
    private var selectedTab = 0
    /**
     * Assigned from outside through the contract; start passes this same list to the view.
     */
    override var fragments: List<OperationTraysViewOrderListFragment> = emptyList()
    override var filterText: String = ""
        set(value) {
            field = value
            view.displaySearchItems(emptyList())
        }
    override var storedSearchItems: List<OperationTraysViewSearchItemModel> = emptyList()

    /**
     * Shared by removeSearchItem and onSearchItemSelected: the criterion is first stored on the
     * current tab's fragment, then echoed to the view, and the fragments of other tabs are not
     * touched.
     */
    private fun applySearchItem(item: OperationTraysViewSearchItemModel) {
        val fragment = fragments[selectedTab]
        fragment.saveSearchCriteria(item)
        view.showSearchCriteria(item)
    }

    /**
     * Only the fragment at the selected tab, compared with ==, updates the shared search
     * availability, tab state and action buttons; a report from any other fragment is ignored.
     */
    override fun refreshFragmentState(fragment: OperationTraysViewOrderListFragment) {
        if (fragment == fragments[selectedTab]) {
            view.setSearchAvailable(fragments[selectedTab].isSelectable())
            view.refreshTabState()
            view.showActionButtons(fragments[selectedTab].getActionButtons())
        }
    }

    override fun onFragmentEnableChanged(
        fragment: OperationTraysViewOrderListFragment,
        show: Boolean
    ) {
        // Same guard as refreshFragmentState: an enable change from a background tab leaves the
        // view's action controls untouched.
        if (fragment == fragments[selectedTab]) view.setActionsEnabled(show)
    }

    /**
     * The section header is prepended only when there are stored items: two items give three
     * entries, and none gives an empty list.
     */
    override fun showSearchItems(storedSearchItems: List<OperationTraysViewSearchItemModel>) {
        val remoteSearchSection =
            if (storedSearchItems.isNotEmpty()) listOf(OperationTraysViewSearchSection) else emptyList()
        view.displaySearchItems(remoteSearchSection + storedSearchItems)
    }

    /**
     * Example: "ab" has length 2, so the filter is cleared and the suggestions are shown; "abc"
     * reaches the else branch and is shown unchanged.
     */
    override fun onFilterChanged(filter: String?) {
        // Filters shorter than three characters fall back to the stored search history
        if (filter == null || filter.length < 3) {
            view.showFilter(null)
            view.showSearchHistory(retrieveOperationsUseCase.searchSuggestions)
        } else view.showFilter(filter)
    }

    override fun onTabChanged(tabPosition: Int) {
        // The index is stored first, so later actions follow the new tab. A tab whose orders are
        // not loaded yet sets the shared controls itself once they are shown (refreshFragmentState).
        selectedTab = tabPosition
        // Only a loaded tab is reset here: its criterion becomes no-filter and its actions are
        // disabled before the shared controls are read from it.
        if (fragments[tabPosition].isLoaded()) {
            fragments[tabPosition].saveSearchCriteria(OperationTraysViewSearchNoFilter())
            fragments[tabPosition].setActionsEnabled(false)
            view.setSearchAvailable(fragments[tabPosition].isSelectable())
            view.refreshTabState()
            view.showActionButtons(fragments[tabPosition].getActionButtons())
        }
    }

    override fun onSearchKeywordsRequested() {
        view.showSearchKeywords(fragments[selectedTab].getOrders())
    }

    override fun onRelaunchClicked() {
        // The ids come from the retrieve use case, not from the fragment on screen.
        val technicalIds = retrieveOperationsUseCase.operations
        tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OEAV:confirmationrelanceordre")
        view.showRelaunchConfirmation()
        // The success callback maps the reported error count: 0 shows success, and any other
        // value, such as 2, shows the failed message; a thrown error is logged and shows a
        // different message.
        execute(relaunchOperationsUseCase.relaunchOperations(technicalIds),
            { model ->
                when (model.errorOperationNumber) {
                    0 -> view.showRelaunchSuccess()
                    else -> view.showErrorMessage(R.string.relaunch_failed_message)
                }
            },
            { e ->
                Timber.e(e)
                view.showErrorMessage(R.string.relaunch_error_message)
            })
    }

    override fun removeSearchItem(item: OperationTraysViewSearchItemModel) {
        retrieveOperationsUseCase.saveSearch(item)
        applySearchItem(item)
    }

    override fun onDeleteClicked() {
        val category = fragments[selectedTab].getCategory()
        // Rekindle and in-error categories get one tag, and every other category gets the other.
        val tagId = if (category == OperationTraysViewOperationCategoryRekindle || category == OperationTraysViewOperationCategoryInError) "comptes_application_Pageload_comptes:parapheur:OEAV:choixsuppressionforceeordre" else "parapheur_application_clickevent_2parapheurOAV-supprimerunordre"
        tagManager.trackPage(tagId)
        val technicalIds = retrieveOperationsUseCase.operations
        view.showActionConfirmation(fragments[selectedTab].getCategory(), OperationTraysViewActionType.DELETE, technicalIds)
    }

    override fun onActivityResult(resultCode: Int) {
        // Only result code 1 acts: selection mode ends, and every fragment, not just the selected
        // one, is disabled and refreshed.
        if (resultCode == 1) {
            view.setSelectionMode(false)
            fragments.forEach {
                it.setActionsEnabled(false)
                it.refresh()
            }
        }
    }

    override fun onCancelClicked() {
        // Unlike onActivityResult, only the current tab's fragment is disabled and nothing is
        // refreshed.
        fragments[selectedTab].setActionsEnabled(false)
        view.setSelectionMode(false)
    }

    override fun onUnblockClicked() {
        tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OEAV:deblocageordre")
        view.showUnblockConfirmation()
    }

    override fun onSearchItemSelected(item: OperationTraysViewSearchItemModel) {
        applySearchItem(item)
    }

    override fun start() {
        // Categories go to the view first, then the current fragments list; a list assigned later
        // is not re-sent by this method.
        view.showCategories(categories)
        view.showOperations(OperationTraysViewOperationsModel(-1, fragments))
        tagManager.trackPage("comptes_application_Clickevent_comptes:parapheur:OEAV:liste")
    }

    override fun onValidateClicked() {
        // Mirrors onDeleteClicked, with validation tags and the VALIDATE action type.
        val category = this.fragments[selectedTab].getCategory()
        val tagId = if (category == OperationTraysViewOperationCategoryRekindle || category == OperationTraysViewOperationCategoryInError) "comptes_application_Pageload_comptes:parapheur:OEAV:choixvalidationforceeordre" else "comptes_application_Pageload_comptes:parapheur:OAV:choixordreavalider"
        tagManager.trackPage(tagId)
        val technicalIds = retrieveOperationsUseCase.operations
        view.showActionConfirmation(fragments[selectedTab].getCategory(), OperationTraysViewActionType.VALIDATE, technicalIds)
    }

    override fun onHelpClicked() {
        view.showHelp()
    }
}
