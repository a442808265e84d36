/*
 * Fetches the category's in-progress operations through the use case and sends them to the view,
 * either whole or filtered by a search text. start records a page-view tag chosen by the category.
 * Both requests go through execute, and on failure they log the error and switch the view to its
 * error screen. Each filter call fetches the list from the use case again and then filters it in
 * memory.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.transferfiles

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryInError
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryRekindle
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryValidating
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdk.utils.stringfactory.StringFactoryInclusionChecker
import timber.log.Timber

/**
 * The category is fixed at construction. It chooses the tracked page and is passed to every load.
 */
internal class OperationTraysViewTransferFilesPresenter constructor(
    schedulerProvider: SchedulerProvider,
    val category: OperationTraysViewOperationCategory,
    private val useCase: RetrieveOperationsUseCase,
    private val checker: StringFactoryInclusionChecker,
    private val tagManager: TagManager
) : AbstractPresenter<OperationTraysViewTransferFilesContract.View>(schedulerProvider),
    OperationTraysViewTransferFilesContract.Presenter {

    override fun start() {
        // Validating gets one page tag, and InError and Rekindle share another. Any other category
        // only logs a warning, and no page is tracked.
        when (category) {
            is OperationTraysViewOperationCategoryValidating -> tagManager.trackPage(
                "comptes_application_Pageload_comptes:parapheur:OAV:transfertsdefichiersencours"
            )
            is OperationTraysViewOperationCategoryInError,
            is OperationTraysViewOperationCategoryRekindle -> tagManager.trackPage(
                "comptes_application_Pageload_comptes:parapheur:OEAV:transfertsdefichiersencours"
            )
            else -> Timber.w("Unexpected category $category")
        }
    }

    override fun loadOperations() {
        execute(
            useCase.loadInProgressOperations(category),
            { model ->
                view.displayOperations(model)
            },
            { error ->
                Timber.e(error, error.message.orEmpty())
                // The activity shows the loader before each request, so one of the two callbacks
                // must follow to move it out of that state.
                view.showError()
            }
        )
    }

    override fun filterOperations(filter: String) {
        execute(
            useCase.loadInProgressOperations(category),
            { model ->
                val filteredOperations = model.operations.filter {
                    // An operation is kept if the checker finds the filter in its category label,
                    // or if its operation id contains the filter ignoring case. For example,
                    // "ab12" keeps an operation whose id is "XAB123".
                    checker.contains(it.categoryLabel, filter, true)
                            || it.technicalId.operationId.contains(filter, ignoreCase = true)
                }
                // copy keeps the model's other fields and swaps in only the filtered list.
                view.displayOperations(model.copy(operations = filteredOperations))
            },
            { error ->
                Timber.e(error, error.message.orEmpty())
                view.showError()
            }
        )
    }

}
