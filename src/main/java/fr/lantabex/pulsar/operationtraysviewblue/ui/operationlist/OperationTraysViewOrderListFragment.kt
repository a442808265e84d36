/*
 * Shows one category's orders in a list and lets the user switch into a selection mode to pick
 * orders for file transfer. The presenter is built from the category in the fragment arguments and
 * owns the orders, selection flags and mode. The fragment forwards clicks to it and redraws the
 * header, buttons and list when the presenter calls back through the View contract. onViewCreated
 * wires the adapter and listeners before it asks the presenter to start. Selection-count changes
 * are also reported to the host activity when it implements OperationListEventListener.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist

import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.transition.TransitionManager

import com.google.android.material.checkbox.MaterialCheckBox

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewOperationsFragmentBinding
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.ActionButtons
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.ui.transferFilesIntent
import fr.lantabex.pulsar.operationtraysviewblue.ui.operations.OperationListEventListener
import fr.lantabex.pulsar.operationtraysviewblue.ui.operations.OperationTraysViewOperationsActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchItemModel
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.utils.extension.android.getQuantityStringOrZero
import fr.lantabex.pulsar.ui.recyclerview.configureLayoutManager
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter

import java.io.Serializable

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class OperationTraysViewOrderListFragment :
    MvpFragment<OperationTraysViewOperationListContract.View, OperationTraysViewOperationListContract.Presenter>(R.layout.operation_trays_view_operations_fragment),
    OperationTraysViewOperationListContract.View {

    private val binding by viewBinding(OperationTraysViewOperationsFragmentBinding::bind)

    /**
     * Resolved lazily on first access, so arguments must already be set. The category extra
     * becomes the presenter's injection parameter, and is null when there are no arguments or no
     * such extra.
     */
    override val presenter by inject<OperationTraysViewOperationListContract.Presenter> {
        val extraCategory = arguments?.let {
            // From API 33 the typed getSerializable overload is used. Older releases use the
            // untyped call with a safe cast, which gives null if the value is not Serializable.
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable("extra_operationtraysview_ordertype", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("extra_operationtraysview_ordertype") as? Serializable
            }
        }

        parametersOf(extraCategory)
    }

    /**
     * Held by the fragment rather than the view, so the same adapter is attached to the new
     * RecyclerView each time onViewCreated runs.
     */
    private val adapter = GenericRecyclerViewAdapter<OperationTraysViewOperationItemAdapter>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.operationTraysViewOrderRecyclerView.configureLayoutManager()
        binding.operationTraysViewOrderRecyclerView.adapter = adapter

        // Toggles between select all and deselect all. After deselecting, the header offers select
        // all with the total, so 7 orders show the select-all text with 7.
        binding.operationTraysViewNumberOfOrders.setOnClickListener {
            if (presenter.areAllOrdersSelected()) {
                presenter.onDeselectAll()
                binding.operationTraysViewNumberOfOrders.text = getString(R.string.operation_select_all_header, presenter.orders.size)
            } else {
                presenter.onSelectAll()
                binding.operationTraysViewNumberOfOrders.text = getString(R.string.operation_deselect_all_header)
            }
        }
        binding.operationTraysViewOrderButtonSelect.setOnClickListener { presenter.onValidationModeChanged(true) }
        binding.operationTraysViewOrderButtonCancelSelect.setOnClickListener { presenter.onValidationModeChanged(false) }
        binding.selection.unselectButton.setOnClickListener { openTransferFiles() }
        // Called last so the presenter's first callbacks find the list and listeners already in
        // place.
        presenter.onViewCreated()
    }

    fun getCategory() = presenter.category

    override fun showRefreshing() {
        // Replaces every row with a fresh item built from presenter.orders. Each item gets the
        // isSelecting value at build time, so rows show a mode change only after this runs again.
        adapter.setItems(presenter.orders.map { OperationTraysViewOperationItemAdapter(it, presenter::onOrderClick, presenter::onOrderSelected, presenter.isSelecting) })
    }

    override fun showOperations(viewModel: OperationTraysViewOperationListModel) {
        binding.loader.showContent {
            // Resets the header to browsing mode: the select button shows only when canSelect is
            // true, and the cancel button, select-all header and divider are hidden.
            binding.selection.root.isVisible = viewModel.showInProgressDialog
            binding.operationTraysViewNumberOfOrder.isVisible = true
            binding.operationTraysViewOrderButtonSelect.isVisible = canSelect()
            binding.operationTraysViewOrderButtonCancelSelect.isGone = true
            binding.operationTraysViewNumberOfOrders.isGone = true
            binding.divider.isGone = true

            showRefreshing()

            updateOrderCount()
            binding.operationTraysViewOrderRecyclerView.isVisible = true

            // If the host activity is not a listener, only the notification is skipped; the list
            // is already drawn.
            val operationListEventListener = activity as? OperationListEventListener ?: return@showContent
            operationListEventListener.onFragmentSelected(this)
        }
    }

    fun refresh() {
        presenter.onRefresh()
    }

    override fun showLoading(state: Boolean) {
        // The state flag sets the presenter's selection mode before the visibility changes below
        // animate.
        presenter.isSelecting = state
        TransitionManager.beginDelayedTransition(binding.root)

        binding.operationTraysViewOrderButtonSelect.isVisible = !state
        // Visibility cascades from the select button. With state true the select button hides and
        // the cancel button, select-all header and divider show; with false the reverse.
        binding.operationTraysViewOrderButtonCancelSelect.isVisible = !binding.operationTraysViewOrderButtonSelect.isVisible
        binding.operationTraysViewNumberOfOrders.isGone = !binding.operationTraysViewOrderButtonCancelSelect.isVisible

        if (presenter.areAllOrdersSelected()) {
            binding.operationTraysViewNumberOfOrders.text = getString(R.string.operation_deselect_all_header)
        } else {
            binding.operationTraysViewNumberOfOrders.text = getString(R.string.operation_select_all_header, presenter.orders.size)
        }

        binding.divider.isGone = !binding.operationTraysViewOrderButtonCancelSelect.isVisible
    }

    override fun setActionsEnabled(state: Boolean) = presenter.onValidationModeChanged(state)


    /**
     * Puts the loader back into its loading state and hides the content container.
     */
    override fun hideEmptyState() {
        binding.loader.showLoading()
        binding.content.isVisible = false
    }

    override fun showEmptyState() {
        binding.loader.showError(R.string.operation_no_order, R.string.operation_empty_answer)
    }

    fun isLoaded(): Boolean = presenter.loaded

    override fun getTitle() = presenter.category.tabsTitle

    override fun navigateToDetail(technicalId: OperationTraysViewTechnicalId, category: OperationTraysViewOperationCategory) {
        val operationTraysViewOperationsActivity = activity as? OperationTraysViewOperationsActivity ?: return
        operationTraysViewOperationsActivity.navigateToTechnicalDetail(category, technicalId)
    }

    override fun openTransferFiles() {
        startActivity(requireContext().transferFilesIntent(getCategory()))
    }

    override fun showSelectedCount(totalSelectedOrders: Int) {
        // Zero is tested before the full count, so an empty list with nothing selected shows the
        // select-all text. With 5 orders, 5 selected checks the header and offers deselect all,
        // while 3 shows the plural selected text unchecked.
        when (totalSelectedOrders) {
            0 -> {
                binding.operationTraysViewNumberOfOrders.isChecked = false
                binding.operationTraysViewNumberOfOrders.text = getString(R.string.operation_select_all_header, presenter.orders.size)
            }

            presenter.orders.size -> {
                binding.operationTraysViewNumberOfOrders.isChecked = true
                binding.operationTraysViewNumberOfOrders.text = getString(R.string.operation_deselect_all_header)
            }

            else -> {
                binding.operationTraysViewNumberOfOrders.isChecked = false
                binding.operationTraysViewNumberOfOrders.text = resources.getQuantityString(R.plurals.selected_items, totalSelectedOrders, totalSelectedOrders)
            }

        }

        // Tells the activity whether at least one order is selected.
        val operationTraysViewOperationListEventListener = activity as? OperationListEventListener ?: return
        operationTraysViewOperationListEventListener.onFragmentEnableChanged(this, totalSelectedOrders > 0)
    }

    private fun updateOrderCount() {
        // The order total is used both as the plural quantity and as the format argument, with
        // R.string.selected_orders passed alongside the plural.
        binding.operationTraysViewNumberOfOrder.text = requireContext().getQuantityStringOrZero(R.plurals.order_viewholder_selected, R.string.selected_orders, presenter.orders.size, presenter.orders.size)
    }

    fun isSelectable(): Boolean = presenter.hasSelection

    /**
     * Backed by presenter.hasMore; showOperations uses it to decide whether the select button
     * shows.
     */
    fun canSelect(): Boolean = presenter.hasMore

    fun getOrders(): List<OperationTraysViewSearchItemModel> = presenter.selectedOrders


    /**
     * The presenter gets the criteria first, so the count below reflects the orders it holds
     * afterwards.
     */
    override fun showSearchCriteria(criteria: OperationTraysViewSearchItemModel) {
        presenter.onCriteriaChanged(criteria)
        updateOrderCount()
    }

    /**
     * Passes the criteria to presenter.onSearch; unlike showSearchCriteria, this does not update
     * the count.
     */
    fun saveSearchCriteria(criteria: OperationTraysViewSearchItemModel) {
        presenter.onSearch(criteria)
    }

    fun getActionButtons(): ActionButtons = presenter.actionButtons
}
