/*
 * Hosts a tabbed screen of operation lists and a toolbar search for them, as the view half of a
 * presenter pair: user input goes to the injected presenter, and the presenter calls back through
 * the contract methods to change what is shown. showCategories builds one list fragment per
 * category and stores them on the presenter, and showOperations puts a model's fragments into the
 * pager and tabs. Search moves between two states: the history/keyword list is visible and the
 * action buttons are hidden, or a chosen criterion is applied and the buttons return. Actions that
 * open another screen use one result launcher, and each result goes back to the presenter.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operations

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewPendingActivityBinding
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewUnlockModalDialogBinding
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.ActionButtons
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewActionType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.ui.getOperationsCategories
import fr.lantabex.pulsar.operationtraysviewblue.ui.getOperationsTitle
import fr.lantabex.pulsar.operationtraysviewblue.ui.orderDetailIntentWithDefaults
import fr.lantabex.pulsar.operationtraysviewblue.ui.orderRecapIntentWithDefaults
import fr.lantabex.pulsar.operationtraysviewblue.ui.setButtonsEnabled
import fr.lantabex.pulsar.operationtraysviewblue.ui.showButtons
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOrderListFragment
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.newInstance
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchItemAdapter
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchItemModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchNoFilter
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchSection
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSectionItemAdapter
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.launchForResult
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.ui.recyclerview.setupLinear
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

internal class OperationTraysViewOperationsActivity :
    MvpActivity<OperationTraysViewOperationsContract.View, OperationTraysViewOperationsContract.Presenter>(),
    OperationTraysViewOperationsContract.View, OperationListEventListener {

    /**
     * Koin resolves the presenter lazily on first access and passes it the operation categories as
     * its creation parameter.
     */
    override val presenter: OperationTraysViewOperationsContract.Presenter by inject { parametersOf(getOperationsCategories()) }
    /**
     * Registered as a property initializer, so it runs during construction, before the activity is
     * started, as the activity result API requires. Every result from the recap or detail screens
     * comes back through onActivityResult.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onActivityResult(it) }

    /**
     * Inflated on first access, which is setContentView in initView. NONE skips locking, so it
     * must only be touched from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { OperationTraysViewPendingActivityBinding.inflate(layoutInflater) }

    private val pendingOrdersPager get() = binding.operationTraysViewPendingOrdersViewPager

    /**
     * One adapter instance is kept for the whole activity. It is attached to the search list only
     * on the first showSearchKeywords call.
     */
    private val searchAdapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    /**
     * The presenter gets the child screen's result code, and that same code becomes this
     * activity's own result for whoever launched it.
     */
    private fun onActivityResult(result: ActivityResult) {
        presenter.onActivityResult(result.resultCode)
        setResult(result.resultCode)
    }

    /**
     * Section rows get the number of stored search items. All other rows get the current filter
     * text and a callback that removes that item through the presenter.
     */
    private fun createItemAdapter(item: OperationTraysViewSearchItemModel): ItemAdapter<*> =
        if (item is OperationTraysViewSearchSection) {
            OperationTraysViewSectionItemAdapter(item, presenter.storedSearchItems.size)
        } else {
            OperationTraysViewSearchItemAdapter(item, presenter.filterText) { presenter.removeSearchItem(it) }
        }

    /**
     * Returns null before the menu is inflated, or if the search item's action view is not a
     * SearchView.
     */
    private fun findSearchView(): SearchView? =
        (binding.operationTraysViewPendingOrdersToolbar.menu?.findItem(R.id.operation_trays_view_search_menu_item)?.actionView as? SearchView)

    //region OperationTraysViewOperationsContract.View
    override fun setActionsEnabled(enable: Boolean) {
        binding.operationTraysViewPendingOrdersActionButtonsLayout.setButtonsEnabled(enable)
    }

    /**
     * An expanded search is collapsed before the item is hidden. Collapsing fires the expand
     * listener's collapse callback, which selects the no-filter criterion, so hiding search also
     * resets the filter.
     */
    override fun setSearchAvailable(canSearch: Boolean) {
        val item = binding.operationTraysViewPendingOrdersToolbar.menu?.findItem(R.id.operation_trays_view_search_menu_item)
        if (item?.isActionViewExpanded == true) item.collapseActionView()
        item?.isVisible = canSearch
    }

    /**
     * Whatever the state, the action button bar is made visible again.
     */
    fun setRelaunchVisible(state: Boolean) {
        binding.operationTraysViewPendingOrdersToolbar.menu?.findItem(R.id.operation_trays_view_relaunch_menu_item)?.isVisible = state
        binding.operationTraysViewPendingOrdersActionButtonsLayout.root.visibility = View.VISIBLE
    }

    override fun showActionConfirmation(category: OperationTraysViewOperationCategory, actionType: OperationTraysViewActionType, technicalIds: List<OperationTraysViewTechnicalId>) {
        // Passes the recap intent and the shared launcher to launchForResult, so the outcome comes
        // back through onActivityResult.
        launchForResult(orderRecapIntentWithDefaults(category, actionType, technicalIds), launcher)
    }

    override fun showActionButtons(actions: ActionButtons) {
        binding.operationTraysViewPendingOrdersActionButtonsLayout.showButtons(actions)
    }

    /**
     * The reject button goes to the presenter's validate handler and the confirm button to its
     * delete handler, and each then dismisses the dialog. The close button only dismisses, so the
     * presenter is not told.
     */
    override fun showUnblockConfirmation() {
        val modalBinding = OperationTraysViewUnlockModalDialogBinding.inflate(layoutInflater)
        val dialog = createSimpleModalDialog(this, modalBinding.root)
        modalBinding.rejectButton.setOnClickListener {
            presenter.onValidateClicked()
            dialog.dismiss()
        }
        modalBinding.confirmButton.setOnClickListener {
            presenter.onDeleteClicked()
            dialog.dismiss()
        }
        modalBinding.closeButton.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onFragmentSelected(fragment: OperationTraysViewOrderListFragment) {
        presenter.refreshFragmentState(fragment)
    }

    override fun onFragmentEnableChanged(fragment: OperationTraysViewOrderListFragment, enable: Boolean) {
        presenter.onFragmentEnableChanged(fragment, enable)
    }

    /**
     * Hides the relaunch menu item and shows the action button bar.
     */
    override fun refreshTabState() {
        binding.operationTraysViewPendingOrdersToolbar.menu?.findItem(R.id.operation_trays_view_relaunch_menu_item)?.isVisible = false
        binding.operationTraysViewPendingOrdersActionButtonsLayout.root.visibility = View.VISIBLE
    }

    /**
     * The fragments are only created and handed to the presenter here. They reach the pager when
     * the presenter later calls showOperations with a model.
     */
    override fun showCategories(categories: List<OperationTraysViewOperationCategory>) {
        presenter.fragments = categories.map { newInstance(it) }
    }

    override fun showOperations(model: OperationTraysViewOperationsModel) {
        // A new adapter and a new tab mediator are built on every call. Each fragment in
        // model.fragments must implement OperationTraysViewOperationListInterface, or the cast in
        // the tab callback fails.
        pendingOrdersPager.adapter = OperationTraysViewOperationsViewStateAdapter(this, model.fragments)

        // With zero or one fragment (for example a single category), the tab strip is hidden and
        // the pager shows that page alone.
        binding.operationTraysViewPendingOrdersTabs.visibility =
            if (model.fragments.size < 2) {
                View.GONE
            } else {
                View.VISIBLE
            }
        TabLayoutMediator(binding.operationTraysViewPendingOrdersTabs, binding.operationTraysViewPendingOrdersViewPager) { tab, position ->
            val operation = model.fragments[position] as OperationTraysViewOperationListInterface
            // A title of 0 or less is treated as no resource, and that tab is left without text.
            if (operation.getTitle() > 0) tab.text = getString(operation.getTitle())
        }.attach()
    }

    override fun showHelp() {
        // Clearing the query changes the text, which reaches the presenter as an empty filter
        // through onQueryTextChange.
        findSearchView()?.setQuery("", true)
    }

    override fun showSearchCriteria(criteria: OperationTraysViewSearchItemModel) {
        // Passing false writes the criterion's text into the field without submitting it. The
        // remaining lines leave search-list mode: buttons shown, list hidden, keyboard closed and
        // focus cleared from the focused view.
        findSearchView()?.setQuery(criteria.display(this), false)
        binding.operationTraysViewPendingOrdersActionButtonsLayout.root.visibility = View.VISIBLE
        binding.operationTraysViewPendingOrdersSearchRecyclerView.visibility = View.GONE
        currentFocus?.let {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(it.windowToken, 0)
            it.clearFocus()
        }
    }

    override fun showRelaunchSuccess() {
        // Ends the progress shown by showRelaunchConfirmation with a success state, then shows a
        // message with a single OK action.
        binding.toaster.hideWithSuccess {
            showMessage(
                MessageOptions(
                    title = stringFactoryOf(R.string.operation_trays_view_relaunch_success_title),
                    body = stringFactoryOf(R.string.operation_trays_view_relaunch_success_description),
                    iconId = R.drawable.operation_trays_view_ic_success
                ),
                ActionOptions(
                    textChoice = stringFactoryOf(R.string.operation_trays_view_action_ok)
                )
            )
        }
    }

    override fun showRelaunchConfirmation() {
        // Progress stays on screen until showRelaunchSuccess or showErrorMessage replaces it.
        binding.toaster.showProgress(R.string.operation_trays_view_relaunch_loading)
    }

    override fun showSearchHistory(storedSearchItems: List<OperationTraysViewSearchItemModel>) {
        binding.operationTraysViewPendingOrdersSearchRecyclerView.visibility = View.VISIBLE
        binding.operationTraysViewPendingOrdersActionButtonsLayout.root.visibility = View.GONE
        // The list is switched to visible before the presenter is asked to fill it.
        presenter.showSearchItems(storedSearchItems)
    }

    /**
     * Keeps only the items whose matchCriteria accepts the presenter's current filter text.
     */
    fun filterMatchingItems(searchKeyWords: List<OperationTraysViewSearchItemModel>): List<OperationTraysViewSearchItemModel> =
        searchKeyWords.filter { it.matchCriteria(this, presenter.filterText) }

    override fun displaySearchItems(storedSearchItems: List<OperationTraysViewSearchItemModel>) {
        // An empty argument means the presenter's stored items, filtered by the current text. For
        // example, with three stored items of which one matches the filter, that one is shown. So
        // an empty result cannot be shown by passing an empty list.
        val list = if (storedSearchItems.isEmpty()) {
            filterMatchingItems(presenter.storedSearchItems)
        } else {
            storedSearchItems
        }
        searchAdapter.setItems(list.map { createItemAdapter(it) })
    }

    override fun showSearchKeywords(searchKeyWords: List<OperationTraysViewSearchItemModel>) {
        // The first call stores the keywords, attaches the adapter and shows them filtered. Later
        // calls ignore the argument and only reset the filter to empty through the presenter.
        if (binding.operationTraysViewPendingOrdersSearchRecyclerView.adapter == null) {
            presenter.storedSearchItems = searchKeyWords
            binding.operationTraysViewPendingOrdersSearchRecyclerView.adapter = searchAdapter
            displaySearchItems(emptyList())
        } else {
            presenter.onFilterChanged("")
        }
        binding.operationTraysViewPendingOrdersActionButtonsLayout.root.visibility = View.GONE
    }

    override fun showFilter(filter: String?) {
        // A null filter is stored as an empty string.
        presenter.filterText = filter.orEmpty()
    }

    override fun showErrorMessage(errorMessage: Int) {
        // The toaster's callback dismisses the error.
        binding.toaster.showError(getString(errorMessage)) {
            binding.toaster.dismiss()
        }
    }
    override fun setSelectionMode(state: Boolean) {
        // Selection mode is shown by enabling or disabling the action buttons.
        setActionsEnabled(state)
    }
    //endregion

    fun navigateToTechnicalDetail(category: OperationTraysViewOperationCategory, technicalId: OperationTraysViewTechnicalId) {
        // Uses the same launcher as the recap screen, so a detail result also goes through
        // onActivityResult.
        launchForResult(orderDetailIntentWithDefaults(category, technicalId), launcher)
    }

    //region MvpActivity
    override fun initView(savedInstanceState: Bundle?) {
        // The binding is inflated here, on first access, before any view is used.
        setContentView(binding.root)
        setupToolbar(true, true)
        setTitle(getOperationsTitle())

        binding.operationTraysViewPendingOrdersActionButtonsLayout.apply {
            operationTraysViewPendingOrdersButtonValidate.setOnClickListener { presenter.onValidateClicked() }
            operationTraysViewPendingOrdersButtonDelete.setOnClickListener { presenter.onDeleteClicked() }
            operationTraysViewPendingOrdersButtonRelaunch.setOnClickListener { presenter.onRelaunchClicked() }
            operationTraysViewPendingOrdersButtonUnlock.setOnClickListener { presenter.onUnblockClicked() }
        }

        pendingOrdersPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Each page change passes the new index to the presenter.
                presenter.onTabChanged(position)
            }
        })

        // Section rows are left out of the list setup given to the search results
        binding.operationTraysViewPendingOrdersSearchRecyclerView.setupLinear(excludedLayouts = listOf(R.layout.list_item_section))

        // Actions start disabled until setActionsEnabled or setSelectionMode turns them on.
        binding.operationTraysViewPendingOrdersActionButtonsLayout.setButtonsEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The search item and the relaunch item are looked up by id in these two menus later on.
        menuInflater.inflate(R.menu.operation_trays_view_search_menu, menu)
        menuInflater.inflate(R.menu.operation_trays_view_actions_menu, menu)
        val searchView = findSearchView()
        searchView?.queryHint = getString(R.string.operation_trays_view_search_hint)

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Every keystroke goes to the presenter, so filtering is live.
                presenter.onFilterChanged(newText)
                return true
            }

            // Returning false leaves submit to SearchView's default handling, because the filter
            // was already applied as the user typed.
            override fun onQueryTextSubmit(query: String?) = false
        })

        val searchItem = binding.operationTraysViewPendingOrdersToolbar.menu?.findItem(R.id.operation_trays_view_search_menu_item)
        // Search stays hidden until the presenter calls setSearchAvailable with true.
        searchItem?.isVisible = false
        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Collapsing drops any criterion by selecting the no-filter item. Returning true
                // allows the collapse.
                presenter.onSearchItemSelected(OperationTraysViewSearchNoFilter())
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // Expanding asks the presenter for the keyword list, and returning true allows the
                // item to expand.
                presenter.onSearchKeywordsRequested()
                return true
            }
        })

        // Gaining focus sends a null filter. Losing focus sends nothing.
        searchView?.setOnQueryTextFocusChangeListener { _, hasFocus -> if (hasFocus) presenter.onFilterChanged(null) }

        // The call is not null-safe, so the relaunch item must exist in the inflated menu. The
        // menu item and the relaunch button both go to the same presenter handler.
        binding.operationTraysViewPendingOrdersToolbar.menu.findItem(R.id.operation_trays_view_relaunch_menu_item).setOnMenuItemClickListener {
            presenter.onRelaunchClicked()
            true
        }
        // Returning true lets the inflated menu be shown.
        return true
    }
    //endregion MvpActivity
}
