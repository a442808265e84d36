/*
 * Turns repository data and stored user preferences into the models the intraday screens show: the
 * balance synthesis, the operations list, the operation-type filter and the account and currency
 * settings. Most public methods start from userPreferences.getAccountFilter() and take the account
 * id out of it. They pass that id to the repository as a one-element list, or as an empty list
 * when no account is selected. The only mutable state is currentDateTime: getSynthesis refreshes
 * it on each subscription and the label builders read it, so the shown update time is that of the
 * last synthesis request.
 */
package fr.lantabex.pulsar.accountsblueb2b.domain.usecase

import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccount
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccountsSection
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAllAccounts
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsNoAccounts
import fr.lantabex.pulsar.accountsblueb2b.domain.models.filter.IntradayOperationsFilter
import fr.lantabex.pulsar.accountsblueb2b.domain.models.filter.IntradayOperationsFilterModel
import fr.lantabex.pulsar.accountsblueb2b.domain.repository.AccountsBlueRepository
import fr.lantabex.pulsar.accountsblueb2b.domain.repository.AccountsBlueUserPreferencesWrapper
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayOperationData
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayOperationShimmering
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayOperationsModel
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.filter.IntradayAccountFilter
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.filter.IntradayAccountFilterAccountId
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.filter.IntradayCurrencyFilter
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.filter.IntradayCurrencyFilterLabel
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayDomainAccount
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayDomainOperationsType
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayDomainSynthesis
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayInformation
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayOperationStatus
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayOperationsCategory
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradaySettingsModel
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradaySummary
import fr.lantabex.pulsar.accountssdk.ui.utils.formatPrettyDate
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.amount.ColoredAmount
import fr.lantabex.pulsar.sdk.utils.date.DateManager
import fr.lantabex.pulsar.sdk.utils.date.TimeFormatter
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orZero
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import java.time.LocalDateTime

/**
 * This class is responsible for fetching operations.
 */
class IntradayUseCase(
    private val repository: AccountsBlueRepository,
    private val userPreferences: AccountsBlueUserPreferencesWrapper,
    private val dateManager: DateManager,
    private val now: () -> LocalDateTime
) {
    /**
     * Set once at construction and reset by getSynthesis on subscription; buildTimeLabel and
     * buildLastUpdateLabel format this value instead of calling now() themselves.
     */
    private var currentDateTime = now()

    /**
     * Both filters are written together; a null for either stores the no-filter state for that
     * filter.
     */
    fun saveAccountSelection(accountId: String?, currencyFilter: String?) {
        userPreferences.setAccountFilter(accountId)
        userPreferences.setCurrencyFilter(currencyFilter)
    }

    /**
     * Writes the first-access flag that isPreferenceEnabled reads back.
     */
    fun saveBooleanPreference(isEnabled: Boolean) {
        userPreferences.setFirstAccess(isEnabled)
    }

    /**
     * Adds the id to the searched set, which buildSettingsSections later uses to put those
     * accounts in its first section.
     */
    fun saveAccountId(accountId: String) {
        userPreferences.addSearchedAccount(accountId)
    }

    fun isPreferenceEnabled() = userPreferences.isFirstAccess()

    /**
     * Emits twice: first a placeholder model built only from the operation types, then, after
     * every per-status request has finished, one model holding all loaded categories. The status
     * argument only narrows which operation types are requested; operations are then fetched for
     * each status found among those types.
     */
    fun getOperations(status: IntradayDomainStatus): Observable<IntradayOperationsModel> =
        userPreferences.getAccountFilter().flatMap { accountFilter ->
            val accountFilterId = extractAccountId(accountFilter)
            // Pairs the types with the filter so the next stage can reuse the same filter without
            // reading preferences again.
            repository.getOperationType(listOfNotNull(accountFilterId), status)
                .map { Pair(it, accountFilter) }
        }.flatMapObservable { (operationTypes, accountFilter) ->
            val accountFilterId = extractAccountId(accountFilter)
            val operationIds = operationTypes.map { it.id }
            // Each distinct status becomes one request in buildOperationObservables. For example,
            // types T1 and T2 with status X and T3 with status Y give two requests.
            val operationTypesByStatus = operationTypes.groupBy { it.status }
            val operationsModel = buildOperationsModel(operationTypesByStatus)
            val operationObservables = buildOperationObservables(accountFilterId, operationIds, operationTypesByStatus)
            // concat subscribes to the merged requests only after the placeholder has been
            // emitted, so the placeholder always comes first. reduce starts from an empty model
            // and appends each status's category list as that request completes, so the final
            // category order can differ from the placeholder's. An error in any request fails the
            // reduce after the placeholder has already gone out.
            Observable.concat(operationsModel, Observable.mergeArray(*operationObservables.toTypedArray()).reduce(IntradayOperationsModel()) { operationsModel, operations ->
                operationsModel.copy(categories = operationsModel.categories + operations)
            }.toObservable())
        }

    /**
     * Makes the same account-scoped type request as getOperations and maps each type to an id and
     * label pair for the filter screen.
     */
    fun getOperationTypes(status: IntradayDomainStatus) =
            userPreferences.getAccountFilter().flatMap { accountFilter ->
                val accountFilterId = extractAccountId(accountFilter)
                repository.getOperationType(listOfNotNull(accountFilterId), status).map { operationTypes ->
                    IntradayOperationsFilterModel(
                            operationTypes.map {
                                IntradayOperationsFilter(
                                        id = it.id,
                                        label = it.name
                                )
                            }
                    )
                }
            }

    fun getSettingsModel(): Single<IntradaySettingsModel> {
        val accounts = repository.getAccounts()
        val accountFilter = userPreferences.getAccountFilter()
        val currencyFilter = userPreferences.getCurrencyFilter()
        // zip waits for the account list and both filters. The stored account id is kept even when
        // no account has that reference; in that case the label is null.
        return Single.zip(accounts, accountFilter, currencyFilter) { accountsList, accountFilterString, currencyFilterString ->
            val representation = pairAccountWithLabel(accountsList, accountFilterString)
            IntradaySettingsModel(
                accountId = representation.first,
                accountLabel = representation.second,
                currencyLabel = extractCurrencyLabel(currencyFilterString)
            )
        }
    }

    /**
     * Builds two sections. The first holds the all-accounts entry followed by the accounts whose
     * reference is in the searched set; the second holds every other account. If the second ends
     * up empty, it gets the IntradaySettingsNoAccounts entry instead.
     */
    fun buildSettingsSections(): Single<List<IntradaySettingsAccountsSection>> {
        val accounts = repository.getAccounts()
        val lastSelectedAccounts = userPreferences.getSearchedAccounts()
        return Single.zip(accounts, lastSelectedAccounts) { accountsList, lastSelectedAccounts ->
            val settingAccounts = toSettingsAccounts(accountsList)
            mutableListOf<IntradaySettingsAccountsSection>(
                IntradaySettingsAccountsSection(
                    name = stringFactoryOf(R.string.l),
                    accounts = listOf(IntradaySettingsAllAccounts)
                ),
                IntradaySettingsAccountsSection(
                    name = stringFactoryOf(R.string.n),
                    accounts = emptyList()
                )
            ).also { settingsSections ->
                settingAccounts.forEach { account ->
                    // Previously selected accounts go to the first section, the others to the second
                    val index = if (lastSelectedAccounts.any { it == account.reference }) 0 else 1
                    // Sections are immutable, so the list slot is replaced with a copy. Account
                    // order inside each section follows the repository's list.
                    val section = settingsSections[index]
                    settingsSections[index] = section.copy(accounts = section.accounts + account)
                }
                // Example: with accounts A and B both in the searched set, the first section is
                // [all, A, B] and the second becomes [no accounts].
                if (settingsSections.size > 1 && settingsSections[1].accounts.isEmpty()) {
                    settingsSections[1] = settingsSections[1].copy(accounts = listOf(IntradaySettingsNoAccounts))
                }
            }
        }
    }

    /**
     * refreshSynthesis is passed to repository.getSynthesis unchanged. Only the first label and
     * synthesis pair is kept; if either source completes without emitting, firstOrError signals an
     * error.
     */
    fun getSynthesis(refreshSynthesis: Boolean = false): Single<IntradayInformation> =
            userPreferences.getAccountFilter().doOnSubscribe {
                // Runs on every subscription before the filter is read, so a retry or
                // resubscription stamps the labels with the new time, not the construction time.
                currentDateTime = now()
            }.flatMap { accountFilter ->
                val accountFilterId = extractAccountId(accountFilter)
                val accountLabel = observeAccountLabel(
                        accountFilterId = accountFilterId
                )
                // Converted to an Observable so it can be zipped with the label stream.
                val synthesis = repository.getSynthesis(listOfNotNull(accountFilterId), refreshSynthesis).toObservable()
                // zip pairs emissions by position. observeAccountLabel emits at least one value
                // unless it fails: the title, or an empty string.
                Observable.zip(accountLabel, synthesis) { label, synthesis ->
                    buildIntradayInformation(label, synthesis)
                }.firstOrError()
            }

    /**
     * Returns null for IntradayAccountNoFilter, any other filter type or a null input;
     * listOfNotNull then turns that null into an empty account list.
     */
    private fun extractAccountId(accountFilter: IntradayAccountFilter?) = (accountFilter as? IntradayAccountFilterAccountId)?.accountId

    private fun extractCurrencyLabel(currencyFilter: IntradayCurrencyFilter?) =
            (currencyFilter as? IntradayCurrencyFilterLabel)?.label

    /**
     * Returns (accountId, title) for an account-id filter, with the title null when no account has
     * that reference, and (null, null) otherwise.
     */
    private fun pairAccountWithLabel(accounts: List<IntradayDomainAccount>, accountFilterString: IntradayAccountFilter?) =
            (accountFilterString as? IntradayAccountFilterAccountId)?.let { accountFilterId ->
                accountFilterId.accountId to accounts.firstOrNull { it.reference == accountFilterId.accountId }?.title
            } ?: (null to null)

    /**
     * Creates one category per operation type across all statuses. Each category's operations are
     * count IntradayOperationShimmering placeholders, so a type with count 3 gets three shimmer
     * rows. The total amount and currency come straight from the type.
     */
    private fun buildOperationsModel(operationTypesByStatus: Map<IntradayOperationStatus, List<IntradayDomainOperationsType>>): Observable<IntradayOperationsModel> {
        val operationCategories = mutableListOf<IntradayOperationsCategory>()
        operationTypesByStatus.forEach { (_, operationTypes) ->
            operationTypes.forEach { operation ->
                operationCategories.add(
                    IntradayOperationsCategory(
                        name = operation.name,
                        id = operation.id,
                        operations = (0 until operation.count).map { IntradayOperationShimmering },
                        totalAmount = operation.amount,
                        currency = operation.currency
                    )
                )
            }
        }
        return Observable.just(IntradayOperationsModel(operationCategories))
    }

    /**
     * With no account filter, emits an empty label. Otherwise it emits the title of each account
     * whose reference matches, with a null title becoming an empty string, or a single empty
     * string when none match.
     */
    private fun observeAccountLabel(accountFilterId: String?) = accountFilterId?.let {
        repository.getAccounts()
                .flatMapObservable { Observable.fromIterable(it) }
                .filter { it.reference == accountFilterId }
                .map { it.title.orEmpty() }
                .defaultIfEmpty("")
    } ?: Observable.just("")

    private fun buildIntradayInformation(
        label: String,
        synthesis: IntradayDomainSynthesis
    ): IntradayInformation {
        // The accounting and value amounts both use the primary text colour attribute, whatever
        // their sign.
        val accountingAmount = synthesis.accounting.run {
            ColoredAmount(Amount(amount, currency), android.R.attr.textColorPrimary)
        }
        val valueAmount = synthesis.value.run {
            ColoredAmount(Amount(amount, currency), android.R.attr.textColorPrimary)
        }
        // Each summary keeps the synthesis count and pairs totalValue with that part's own
        // currency.
        val credit = synthesis.processed.run {
            IntradaySummary(
                count = count,
                amount = Amount(totalValue, currency),
            )
        }
        val debit = synthesis.recorded.run {
            IntradaySummary(
                count = count,
                amount = Amount(totalValue, currency),
            )
        }
        return IntradayInformation(
            accountLabel = label,
            accountingAmount = accountingAmount,
            valueAmount = valueAmount,
            processedOperationsSummary = credit,
            recordedOperationsSummary = debit,
            updateDateTime = buildLastUpdateLabel(),
            updateTime = buildTimeLabel(),
        )
    }

    /**
     * Formats only the time part of currentDateTime into the string resource.
     */
    private fun buildTimeLabel() = stringFactoryOf(
        R.string.t,
        currentDateTime.format(TimeFormatter.formatter))

    /**
     * Combines the date from formatPrettyDate, which depends on dateManager, with the same time
     * format that buildTimeLabel uses.
     */
    private fun buildLastUpdateLabel(): StringFactory {
        val currentDate = currentDateTime.toLocalDate()
        val datePretty = formatPrettyDate(dateManager, currentDate)
        val time = currentDateTime.format(TimeFormatter.formatter)
        return stringFactoryOf(R.string.r, datePretty, time)
    }

    /**
     * Returns one Observable per status, each zipping the account list with that status's
     * operations, filtered by all operation ids and the optional account; accounts are requested
     * again for every status. Operations are grouped by type, and each group must match a type of
     * the same status. A missing match throws IllegalStateException, which becomes an error of
     * that request. The category total is the type's amount, not a sum of the loaded operations.
     */
    private fun buildOperationObservables(
        accountFilterId: String?,
        operationFilter: List<String>,
        operationTypesByStatus: Map<IntradayOperationStatus, List<IntradayDomainOperationsType>>
    ) = operationTypesByStatus.map { (status, operationTypes) ->
        Single.zip(
            repository.getAccounts(),
            repository.getOperations(status.name, operationFilter, listOfNotNull(accountFilterId)),
            { accounts, operations ->
                operations.groupBy { it.type }.toList().map { (type, operations) ->
                    val operationType = operationTypes.firstOrNull { it.id == type }
                        ?: throw IllegalStateException("No operation type found")
                    IntradayOperationsCategory(
                        name = operationType.name,
                        id = operationType.id,
                        operations = operations.map { operation ->
                            val accountLabel = accounts
                                .firstOrNull { it.reference == operation.accountNumber }
                                ?.title
                                .orEmpty()
                            // The account label is the title of the account whose reference equals
                            // the operation's account number, or empty when there is no such
                            // account.
                            IntradayOperationData(
                                accountReference = operation.accountNumber,
                                accountLabel = accountLabel,
                                amount = operation.amount,
                                currency = operation.currency
                            )
                        },
                        totalAmount = operationType.amount,
                        currency = operationType.currency
                    )

                }
            }).toObservable()
    }

    /**
     * Replaces null account fields with empty strings and a null balance with zero, so settings
     * rows carry no nulls. An account with a null reference gets an empty reference and so never
     * matches a searched id unless that id is also empty.
     */
    private fun toSettingsAccounts(accountsList: List<IntradayDomainAccount>) = accountsList.map {
        IntradaySettingsAccount(
            title = it.title.orEmpty(),
            label = it.label.orEmpty(),
            reference = it.reference.orEmpty(),
            balance = it.balance.orZero(),
            currency = it.currency.orEmpty()
        )
    }
}
