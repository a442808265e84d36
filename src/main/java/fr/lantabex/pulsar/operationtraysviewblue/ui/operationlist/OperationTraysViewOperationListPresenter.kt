/*
 * Loads the operations of one tray category through the use case, wraps each one in a selectable
 * Order and keeps a filtered subset that matches the current search criterion. The view receives
 * the loaded model, a refresh signal and the selected count after each change to selection or
 * filter. The same selection is also written back to the use case as operation ids. Page and click
 * events go to the tag manager, with an attribute chosen from the category. Everything that reads
 * model needs a successful load first.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist

import android.content.Context
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.ActionButtons
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryArchived
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryInError
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryRekindle
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryValidating
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.CustomAttributes
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchAccountLabel
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchAccountNumber
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchAmount
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchItemModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchNoFilter
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchSection
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import timber.log.Timber

internal class OperationTraysViewOperationListPresenter(
        private val operationTraysViewUseCase: RetrieveOperationsUseCase,
        private val context: Context,
        schedulerProvider: SchedulerProvider,
        private val tagManager: TagManager,
        override val category: OperationTraysViewOperationCategory
) : AbstractPresenter<OperationTraysViewOperationListContract.View>(schedulerProvider),
        OperationTraysViewOperationListContract.Presenter {

    /**
     * Assigned only in the success callback of loadData. Until then, actionButtons, hasMore,
     * selectedOrders and hasSelection throw UninitializedPropertyAccessException.
     */
    lateinit var model: OperationTraysViewOperationListModel

    /**
     * Selection handlers iterate this, so selecting or clearing acts only on orders that pass the
     * current filter.
     */
    override val orders get() = filteredOrders

    override var loaded: Boolean = false

    private var validationMode: Boolean = false

    override val actionButtons: ActionButtons get() = model.buttons

    /**
     * Assigning the full list also resets the filtered list to it, so any active criterion must be
     * applied again afterwards.
     */
    var allOrders: List<Order> = listOf()
        set(value) {
            field = value
            filteredOrders = value
        }
    var filteredOrders: List<Order> = listOf()
    /**
     * Changed only through onCriteriaChanged, which compares the old and new values to decide
     * whether to filter again.
     */
    var searchCriteria: OperationTraysViewSearchItemModel = OperationTraysViewSearchNoFilter()
        private set

    /**
     * Shared by first display, refresh and back. The empty state is hidden up front and shown
     * again only on failure, so a failed reload leaves the view empty rather than stale.
     */
    private fun loadData() {
        view.hideEmptyState()
        execute(operationTraysViewUseCase
                .loadOperationList(category), {
            model = it
            loaded = true
            buildOrders()
            view.showOperations(it)
        }, {
            Timber.e(it, "Error")
            // Rekindle and in-error trays share the same attribute value, and each of the four
            // categories maps to one value.
            tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:erreurtechniqueparapheur",
                    "fonctionnalite" to when (category) {
                        is OperationTraysViewOperationCategoryValidating -> CustomAttributes.OAV.value
                        is OperationTraysViewOperationCategoryRekindle, is OperationTraysViewOperationCategoryInError -> CustomAttributes.OEAV.value
                        is OperationTraysViewOperationCategoryArchived -> CustomAttributes.HDO.value
                    })
            view.showEmptyState()
        })
    }

    private fun filterOrders(): List<Order> {
        return allOrders.filter {
            // searchCriteria is a mutable property, so Kotlin cannot smart-cast it inside the
            // branches, which is why each branch casts explicitly.
            when (searchCriteria) {
                // Section entries are only headers and match no order
                is OperationTraysViewSearchSection -> false
                is OperationTraysViewSearchNoFilter -> true
                is OperationTraysViewSearchCategory -> it.model.category == (searchCriteria as OperationTraysViewSearchCategory).operationType
                is OperationTraysViewSearchAccountLabel -> it.model.label.equals((searchCriteria as OperationTraysViewSearchAccountLabel).label, ignoreCase = true)
                is OperationTraysViewSearchAccountNumber -> it.model.account.equals((searchCriteria as OperationTraysViewSearchAccountNumber).label, ignoreCase = true)
                is OperationTraysViewSearchAmount -> it.model.amount == (searchCriteria as OperationTraysViewSearchAmount).amount
            }
        }
    }

    /**
     * Order matters here: the allOrders setter first copies the unfiltered list into
     * filteredOrders, and the next line then narrows it with the current criterion. Every rebuilt
     * order starts unselected.
     */
    private fun buildOrders() {
        allOrders = model.operations.map {
            Order(model = it, selected = false)
        }
        filteredOrders = filterOrders()
    }

    override fun onSearch(criteria: OperationTraysViewSearchItemModel) {
        view.showSearchCriteria(criteria)
    }

    /**
     * Clears only the visible orders, so the published list is empty and the view gets a count of
     * zero.
     */
    override fun onDeselectAll() {
        orders.forEach {
            it.selected = false
        }
        view.showRefreshing()
        publishSelection(orders.filter {
            it.selected
        }.map {
            it.model
        })
    }

    override fun onRefresh() {
        loadData()
    }

    /**
     * Leaving validation mode also clears every visible selection through the isSelecting setter.
     */
    override fun onLoadMore() {
        onValidationModeChanged(false)
    }

    /**
     * With three visible orders, all three become selected and the view is told the count is 3.
     */
    override fun onSelectAll() {
        orders.forEach {
            it.selected = true
        }
        view.showRefreshing()
        publishSelection(orders.filter {
            it.selected
        }.map {
            it.model
        })
    }

    override fun onValidationModeChanged(state: Boolean) {
        // An archived category reaches error(""), which throws IllegalStateException before
        // validationMode or isSelecting change.
        if (state) {
            tagManager.trackPage("comptes_application_Clickevent_comptes:parapheur:OAV:liste", "type" to when (category) {
                is OperationTraysViewOperationCategoryValidating -> CustomAttributes.OAV.value
                is OperationTraysViewOperationCategoryRekindle, is OperationTraysViewOperationCategoryInError -> CustomAttributes.OEAV.value
                is OperationTraysViewOperationCategoryArchived -> error("")
            })
        }
        validationMode = state
        // Setting isSelecting runs its setter, which clears selections when the state is false and
        // publishes the selection in both cases.
        isSelecting = state
        view.showLoading(state)
    }

    override fun onBack() {
        loadData()
    }

    override fun onViewCreated() {
        // The archived page event also sends the localized operation type name, read from a string
        // resource through the context.
        when (category) {
            is OperationTraysViewOperationCategoryValidating -> tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OAV:liste")
            is OperationTraysViewOperationCategoryRekindle, is OperationTraysViewOperationCategoryInError -> tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OEAV:liste")
            is OperationTraysViewOperationCategoryArchived -> tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:HDO:liste",
                    "type" to context.getString((category as OperationTraysViewOperationCategoryArchived).operationType.typeName))
        }
        loadData()
    }

    override fun onOrderClick(order: Order) {
        tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OAV:detail", "type" to when (category) {
            is OperationTraysViewOperationCategoryValidating -> CustomAttributes.OAV.value
            is OperationTraysViewOperationCategoryRekindle, is OperationTraysViewOperationCategoryInError -> CustomAttributes.OEAV.value
            is OperationTraysViewOperationCategoryArchived -> CustomAttributes.HDO.value
        })
        view.navigateToDetail(order.model.technicalId, category)
    }

    override fun onOrderSelected(selectedOrder: Order) {
        // The match is on technicalId, and the selected flag of the passed order is then copied
        // onto the stored one. Every call publishes the visible selection again.
        if (orders.any { selectedOrder.model.technicalId == it.model.technicalId }) {
            orders[orders.indexOf(selectedOrder)].selected = selectedOrder.selected
        }
        publishSelection(orders.filter {
            it.selected
        }.map {
            it.model
        })

    }

    override fun onCriteriaChanged(value: OperationTraysViewSearchItemModel) {
        val oldCriteria = searchCriteria
        searchCriteria = value
        // Equality of the criterion objects decides whether to filter again. The refresh and the
        // selection publish still happen when the criterion is unchanged.
        if (oldCriteria != searchCriteria)
           filteredOrders = filterOrders()
        view.showRefreshing()
        publishSelection(orders.filter {
            it.selected
        }.map {
            it.model
        })
    }

    /**
     * On an empty visible list, all returns true.
     */
    override fun areAllOrdersSelected(): Boolean = orders.all { it.selected }

    /**
     * Every assignment publishes the selection, and turning selection off first clears the flag on
     * each visible order.
     */
    override var isSelecting: Boolean = false
        set(value) {
            field = value
            if (!isSelecting) {
                for (item in orders) {
                    item.selected = false
                }
            }
            view.showRefreshing()
            publishSelection(orders.filter {
                it.selected
            }.map {
                it.model
            })
        }

    override val hasMore: Boolean
        get() = model.operations.isNotEmpty() && actionButtons != ActionButtons.NONE

    /**
     * Builds four search entries per loaded operation, covering category, label, account and
     * amount with currency. Duplicates are kept, so 3 operations give 12 entries.
     */
    override val selectedOrders: List<OperationTraysViewSearchItemModel> get() = model
            .operations
            .flatMap {
                listOf<OperationTraysViewSearchItemModel>(
                        OperationTraysViewSearchCategory(it.category),
                        OperationTraysViewSearchAccountLabel(it.label),
                        OperationTraysViewSearchAccountNumber(it.account),
                        OperationTraysViewSearchAmount(it.amount, it.currency)
                )
            }
            .toList()

    override val hasSelection: Boolean
        get() = model
                .operations.isNotEmpty()

    /**
     * The count goes to the view and the ids go to the use case. The use case therefore always
     * holds the last published selection, which callers replace in full on each change.
     */
    fun publishSelection(selectedOperations: List<OperationTraysViewOperationModel>) {
        view.showSelectedCount(selectedOperations.size)
        operationTraysViewUseCase.operations = selectedOperations.toOperationIds()
    }
}
