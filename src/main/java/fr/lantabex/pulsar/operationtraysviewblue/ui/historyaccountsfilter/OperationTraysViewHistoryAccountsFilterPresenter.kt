/*
 * Drives an account-picker screen. On start it loads the history accounts, pairs them with the
 * latest search text, and shows either the full list or a flat list of matching accounts. Sections
 * are expanded into a header followed by their accounts before display. A click writes the chosen
 * account, or null for other items, into the shared operation filters and closes the screen with
 * RESULT_OK.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter

import android.app.Activity
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewAccount
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.GetAccountUseCase
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import timber.log.Timber

class OperationTraysViewHistoryAccountsFilterPresenter(
    private val getAccountUseCase: GetAccountUseCase,
    private val retrieveOperationsUseCase: RetrieveOperationsUseCase,
    schedulerProvider: SchedulerProvider,
) : AbstractPresenter<OperationTraysViewHistoryAccountsFilterContract.View>(schedulerProvider),
    OperationTraysViewHistoryAccountsFilterContract.Presenter {

    /**
     * Starts with an empty query so combineLatest can emit as soon as the accounts arrive, without
     * waiting for a first keystroke.
     */
    override val queryObserver: Subject<CharSequence> = BehaviorSubject.createDefault<CharSequence>("")

    override fun accountClicked(account: OperationTraysViewOrdersHistoryAccountFilterModel) {
        val currentFilters = retrieveOperationsUseCase.filters

        // Only a concrete account is saved as selected; any other model, such as the all-accounts
        // row, yields null, which clears the account filter.
        val traysViewAccount = (account as? OperationTraysViewOrdersHistoryAccount)?.let {
            getAccountUseCase.saveSelectedAccount(it.reference)
            OperationTraysViewAccount(
                it.reference,
                it.title,
                it.entityCode
            )
        }
        // copy keeps every other filter and replaces only accountFilter.
        retrieveOperationsUseCase.filters = currentFilters.copy(accountFilter = traysViewAccount)
        view.finishWithResult(Activity.RESULT_OK)
    }

    override fun start() {

        view.showLoader()

        val historyAccounts = getAccountUseCase.getHistoryAccounts()
        // The identity map widens the element type so the combined stream can carry any model
        // kind, not only accounts.
        var dataObservable = historyAccounts.toObservable().map<List<OperationTraysViewOrdersHistoryAccountFilterModel>> { it }
        val searchObservable = queryObserver

        dataObservable = Observable.combineLatest(
            dataObservable,
            searchObservable
        ) { historyAccounts, text: CharSequence ->
            return@combineLatest if (text.length > 2) {
                // Filtering drops section headers and non-account rows, so the result holds only
                // the matching accounts.
                historyAccounts.fold(emptyList<OperationTraysViewOrdersHistoryAccountFilterModel>()) { acc, ordersHistoryAccountFilterModel -> acc + ordersHistoryAccountFilterModel.filter(text) }
            } else {
                historyAccounts
            }
        }

        // On unfiltered data each section is followed by its own accounts, so [S(a, b), X] becomes
        // [S, a, b, X]. Filtered lists hold no sections and pass through unchanged.
        execute(dataObservable, onNext = { models ->
            val allModels = models.fold(listOf<OperationTraysViewOrdersHistoryAccountFilterModel>()) { acc, model ->
                if (model is OperationTraysViewOrdersHistoryAccountSection) {
                    return@fold acc + model + model.accounts
                }
                return@fold acc + model
            }

            view.display(allModels)
        }, onError = {
            Timber.e(it, "Fail to get Accounts")
            view.showError()
        })
    }

    // Keeps only the accounts matching the query, flattening sections and dropping non-account items.
    private fun OperationTraysViewOrdersHistoryAccountFilterModel.filter(
        searchQuery: CharSequence
    ): List<OperationTraysViewOrdersHistoryAccountFilterModel> =
        when (this) {
            is OperationTraysViewOrdersHistoryAccountSection -> accounts.flatMap { it.filter(searchQuery) }
            is OperationTraysViewOrdersHistoryAllAccounts -> emptyList()
            is OperationTraysViewOrdersHistoryAccount -> if (matches(searchQuery)) listOf(this) else emptyList()
            is OperationTraysViewOrdersHistoryNoAccounts -> emptyList()
        }

}
