/*
 * Defines the presenter–view pair for the order list. The presenter exposes the loaded orders, the
 * current selection, the action buttons and the loading flags, and it receives every user event.
 * The view renders a OperationTraysViewOperationListModel, the search criteria, the empty state,
 * the selected count and the navigation to detail.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.ActionButtons
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.ui.operations.OperationTraysViewOperationListInterface
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchItemModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface OperationTraysViewOperationListContract {
    interface Presenter : BasePresenter<View> {
        val orders: List<Order>
        /**
         * Selection is exposed as search item models, not as the Order rows held in orders.
         */
        val selectedOrders: List<OperationTraysViewSearchItemModel>
        val actionButtons: ActionButtons
        val category: OperationTraysViewOperationCategory
        /**
         * Whether the list is in selection mode; the only writable property.
         */
        var isSelecting: Boolean
        val hasMore: Boolean
        val hasSelection: Boolean
        val loaded: Boolean

        fun onViewCreated()
        fun onBack()
        /**
         * Same shape as the adapter's click callback, so it can be passed straight in.
         */
        fun onOrderClick(order: Order)
        /**
         * Same shape as the adapter's check-change callback; the order already has its new
         * selected value.
         */
        fun onOrderSelected(selectedOrder: Order)
        fun onRefresh()
        fun onSearch(searchItem: OperationTraysViewSearchItemModel)
        fun onCriteriaChanged(criteria: OperationTraysViewSearchItemModel)
        fun onLoadMore()
        fun onSelectAll()
        fun onDeselectAll()
        fun onValidationModeChanged(state: Boolean)
        fun areAllOrdersSelected(): Boolean
    }

    interface View : BaseView<Presenter>, OperationTraysViewOperationListInterface {
        fun showOperations(model: OperationTraysViewOperationListModel)
        fun showSearchCriteria(criteria: OperationTraysViewSearchItemModel)
        fun showEmptyState()
        fun hideEmptyState()
        fun showSelectedCount(totalSelectedOrders: Int)
        fun openTransferFiles()
        fun showRefreshing()
        fun showLoading(state: Boolean)
        /**
         * Opening a detail requires both the technical id and its category.
         */
        fun navigateToDetail(technicalId: OperationTraysViewTechnicalId, category: OperationTraysViewOperationCategory)
    }
}
