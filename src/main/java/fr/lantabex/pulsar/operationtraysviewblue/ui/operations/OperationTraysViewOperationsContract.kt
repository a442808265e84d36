/*
 * Declares the two sides of the operations screen. The view only displays what it is given: search
 * items, categories, action buttons, confirmations, and error messages as string resources. The
 * presenter receives user events such as tab changes, filter edits and action clicks. The
 * presenter also holds the order-list fragments, the filter text and the stored search items, so
 * shared state is reached through it. Fragments report enable changes and state updates back
 * through onFragmentEnableChanged and refreshFragmentState.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operations

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import androidx.annotation.StringRes
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.ActionButtons
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewActionType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOrderListFragment
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchItemModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface OperationTraysViewOperationsContract {

    /**
     * Display side: each call replaces or toggles one part of the screen and returns nothing, so
     * results flow only from presenter to view.
     */
    interface View : BaseView<Presenter> {

        fun displaySearchItems(storedSearchItems: List<OperationTraysViewSearchItemModel>)
        fun refreshTabState()
        fun showActionButtons(actions: ActionButtons)
        fun showCategories(categories: List<OperationTraysViewOperationCategory>)
        fun showHelp()
        fun showRelaunchSuccess()
        fun showSearchKeywords(searchKeyWords: List<OperationTraysViewSearchItemModel>)
        fun showFilter(filter: String?)
        fun showSearchCriteria(criteria: OperationTraysViewSearchItemModel)
        fun showSearchHistory(storedSearchItems: List<OperationTraysViewSearchItemModel>)
        fun showOperations(model: OperationTraysViewOperationsModel)
        fun showActionConfirmation(category: OperationTraysViewOperationCategory, actionType: OperationTraysViewActionType, technicalIds: List<OperationTraysViewTechnicalId>)
        fun showErrorMessage(@StringRes errorMessage: Int)
        fun showRelaunchConfirmation()
        fun showUnblockConfirmation()
        fun setActionsEnabled(enable: Boolean)
        fun setSearchAvailable(canSearch: Boolean)
        fun setSelectionMode(state: Boolean)
    }

    /**
     * Event side: tab positions passed to onTabChanged are indices into fragments, so that list
     * must be set before tabs change.
     */
    @Suppress("TooManyFunctions")
    interface Presenter : BasePresenter<View> {

        fun onSearchItemSelected(item: OperationTraysViewSearchItemModel)
        fun onRelaunchClicked()
        fun showSearchItems(storedSearchItems: List<OperationTraysViewSearchItemModel>)
        fun removeSearchItem(item: OperationTraysViewSearchItemModel)
        fun onFilterChanged(filter: String?)
        fun onTabChanged(tabPosition: Int)
        fun onSearchKeywordsRequested()
        fun onDeleteClicked()
        fun onActivityResult(resultCode: Int)
        fun onCancelClicked()
        fun onUnblockClicked()
        fun onValidateClicked()
        fun onHelpClicked()
        fun refreshFragmentState(fragment: OperationTraysViewOrderListFragment)
        fun onFragmentEnableChanged(fragment: OperationTraysViewOrderListFragment, show: Boolean)
        /**
         * Mutable state owned by the presenter and assigned from outside through this contract.
         */
        var filterText: String
        var fragments: List<OperationTraysViewOrderListFragment>
        var storedSearchItems: List<OperationTraysViewSearchItemModel>
    }
}
