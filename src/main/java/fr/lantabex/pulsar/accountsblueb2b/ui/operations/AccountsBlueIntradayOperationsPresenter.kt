/*
 * Drives a screen that lists the intraday operations for one status, grouped by category, with a
 * category filter the user can change. loadCategory must run before start, because start reads the
 * lateinit category to choose a title and a page tag, then subscribes. retrieveOperations joins
 * the use case's operations with the filter subject, so any change to either one rebuilds the
 * filtered entries and totals sent to the view. applyFilters pushes new category ids into that
 * subject, and apply opens the filter screen with the ids now applied.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations

import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.domain.usecase.IntradayUseCase
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.AccountsBlueIntradayOperationsEntry
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.CategoryEntry
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.OperationEntry
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.ShimmeringEntry
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayOperationData
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayOperationShimmering
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayOperationsModel
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayOperationsCategory
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import timber.log.Timber

internal class AccountsBlueIntradayOperationsPresenter constructor(
    schedulerProvider: SchedulerProvider,
    private val useCase: IntradayUseCase,
    private val tagManager: TagManager
) :
    AbstractPresenter<AccountsBlueIntradayOperationsContract.View>(schedulerProvider),
    AccountsBlueIntradayOperationsContract.Presenter {

    /**
     * Reading this before loadCategory throws UninitializedPropertyAccessException, so start and
     * apply depend on loadCategory having run first.
     */
    lateinit var category: IntradayDomainStatus
    /**
     * Seeded with an empty list so combineLatest gets a first value and blockingFirst never waits.
     * An empty filter shows every category.
     */
    private val categoriesFilter: Subject<List<String>> = BehaviorSubject.createDefault(emptyList())

    private fun retrieveOperations() {
        // combineLatest emits again on every new operations model or filter list, so a filter
        // change redraws the screen without calling getOperations again. The totals come from the
        // filtered model. Only IntradayOperationData items are counted, so shimmering placeholders
        // are left out: categories holding 2 data items plus 1 placeholder and 3 data items give
        // totalOperations 5.
        execute(Observable.combineLatest(
            useCase.getOperations(category),
            categoriesFilter
        ) { operations, filters -> filterOperations(operations, filters) },
            onNext = { operations ->
                view.showEntries(
                    entries = buildEntries(operations.categories),
                    totalOperations = operations.categories.sumBy { it.operations.filterIsInstance<IntradayOperationData>().size },
                    totalAmount = operations.categories.sumByDouble { it.totalAmount }
                )
            }, onError = { throwable ->
                Timber.e(throwable, "Fail to load operation types")
                view.showError(throwable)
            })
        // This separate subscription keeps the filter display in step. Because the subject is a
        // BehaviorSubject, it gets the current list at once, including the empty default.
        execute(categoriesFilter, onNext = { filters ->
                view.showFilters(filters)
            })
    }

    override fun loadCategory(category: IntradayDomainStatus) {
        this.category = category
    }

    override fun apply() {
        // Sends the status together with the ids now applied, read from the subject's current
        // value.
        view.openFilter(category, categoriesFilter.blockingFirst())
    }

    override fun goBack() = view.close()

    override fun applyFilters(categoriesFilter: List<String>) {
        // Each call reaches both subscriptions, refreshing the entries and the shown filters.
        this.categoriesFilter.onNext(categoriesFilter)
    }

    /**
     * Keeps a category only if its id is in a non-empty filter. With filter ["A"] and categories A
     * and B, only A is kept; with an empty filter, both are kept. copy gets the filtered list as
     * its first argument.
     */
    fun filterOperations(
        intradayOperations: IntradayOperationsModel,
        categoriesFilter: List<String>
    ): IntradayOperationsModel {
        // An empty filter keeps every category
        val filteredCategories = intradayOperations
            .categories
            .filter { category -> categoriesFilter.takeIf { it.isNotEmpty() }?.contains(category.id) ?: true }
        return intradayOperations.copy(filteredCategories)
    }

    /**
     * Sorts categories by name. Each one gives a header holding its count of real operations, then
     * one entry per operation in its original order. For B[data] and A[placeholder], the result is
     * Category A(0), Shimmering, Category B(1), Operation.
     */
    fun buildEntries(categories: List<IntradayOperationsCategory>): List<AccountsBlueIntradayOperationsEntry> = mutableListOf<AccountsBlueIntradayOperationsEntry>().apply {
        (categories.sortedBy { it.name }).forEach { category ->
            val count = category.operations.filterIsInstance<IntradayOperationData>().size
            add(CategoryEntry(category.name, count))
            category.operations.forEach { operation ->
                when (operation) {
                    is IntradayOperationData -> OperationEntry(
                        accountLabel = operation.accountLabel,
                        accountReference = operation.accountReference,
                        amount = operation.amount,
                        currency = operation.currency
                    )
                    is IntradayOperationShimmering -> ShimmeringEntry
                }.also { add(it) }
            }
        }
    }

    override fun start() {
        // ESTIMATED sets a title but sends no page tag. Any other status gets neither a title nor
        // a tag, but its operations are still loaded below.
        when (category) {
            IntradayDomainStatus.ESTIMATED -> view.setTitle2(stringFactoryOf(R.string.accounts_blue_intraday_operations_estimated_title))
            IntradayDomainStatus.IN_PROGRESS -> {
                tagManager.trackPage("comptes_application_Pageload_comptes:intraday:operationsencoursdetraitement")
                view.setTitle2(stringFactoryOf(R.string.accounts_blue_intraday_operations_in_progress_title))
            }
            IntradayDomainStatus.RECORDED -> {
                tagManager.trackPage("comptes_application_Pageload_comptes:intraday:synthese")
                view.setTitle2(stringFactoryOf(R.string.accounts_blue_intraday_operations_recorded_title))
            }
            else -> Unit
        }
        retrieveOperations()
    }
}
