/*
 * Loads the account settings sections, filters them against the latest search text and sends each
 * result to the view. combineLatest emits again whenever either the sections or the query changes,
 * once both have produced a value. A tap on an account saves its reference through the use case
 * and then closes the view with that account as the result.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings.accounts

import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccount
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccountsModel
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccountsSection
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAllAccounts
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsNoAccounts
import fr.lantabex.pulsar.accountsblueb2b.domain.usecase.IntradayUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import timber.log.Timber

class AccountsBlueIntradaySettingsAccountsPresenter(
    schedulerProvider: SchedulerProvider,
    private val useCase: IntradayUseCase
) : AbstractPresenter<AccountsBlueIntradaySettingsAccountsContract.View>(schedulerProvider),
    AccountsBlueIntradaySettingsAccountsContract.Presenter {
    /**
     * The empty default gives combineLatest a query before the user types, so the unfiltered list
     * is shown as soon as the sections load.
     */
    override val searchSubject: Subject<CharSequence> = BehaviorSubject.createDefault("")

    /**
     * Reduces one model to the matching accounts only. Section headers, the all-accounts row and
     * the no-accounts row are all dropped, so a filtered result is a flat list of accounts with no
     * sections.
     */
    private fun filterAccounts(
        item: IntradaySettingsAccountsModel,
        searchQuery: CharSequence
    ): List<IntradaySettingsAccountsModel> {
        return when (item) {
            is IntradaySettingsAccountsSection -> {
                // Recursing over a section's accounts lifts the matches out of the section. For
                // example, Section(A, B) with only B matching yields [B].
                item.accounts.flatMap { filterAccounts(it, searchQuery) }
            }
            is IntradaySettingsAllAccounts -> {
                emptyList()
            }
            is IntradaySettingsAccount -> {
                if (item.matchesText(searchQuery) || item.matchesBalance(searchQuery)) {
                    listOf(item)
                } else {
                    emptyList()
                }
            }
            is IntradaySettingsNoAccounts -> {
                emptyList()
            }
        }
    }

    override fun accountClicked(account: IntradaySettingsAccountsModel) {
        // Only a single account gives a reference and a title. Any other model gives (null, null),
        // which still finishes the screen with RESULT_OK.
        val (reference, title) = with(account) {
            if (this is IntradaySettingsAccount) {
                Pair(reference, title)
            } else {
                Pair(null, null)
            }
        }
        // The id is saved only when there is a reference, so tapping the all-accounts row saves
        // nothing.
        reference?.let(useCase::saveAccountId)
        view.finishWithResult(canceled = false, reference, title)
    }

    override fun start() {
        super.start()
        // The loader is shown before subscribing and stays up until the first combined emission
        // reaches showAccounts.
        view.showLoading()
        // For example, the query "ab" (length 2) returns the loaded list unchanged. "abc" folds
        // over the top-level items and concatenates the matching accounts from each.
        execute(Observable.combineLatest(
            useCase.buildSettingsSections().toObservable(),
            searchSubject,
            BiFunction { list: List<IntradaySettingsAccountsModel>, searchQuery: CharSequence ->
                // Filtering only applies once the query is longer than two characters
                list.takeIf { searchQuery.length > 2 }
                    ?.let { searchableList ->
                        searchableList.fold(emptyList<IntradaySettingsAccountsModel>()) { acc, accounts ->
                            acc + filterAccounts(
                                accounts,
                                searchQuery
                            )
                        }
                    } ?: list
            }
        ),
                onNext = {
                    view.showAccounts(it)
                },
                onError = {
                    Timber.e("Fail to get Accounts: $it")
                    view.showError(it)
                }
            )
    }
}
