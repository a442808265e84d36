/*
 * Fetches account and intraday data from the contract and intraday facades and maps it into domain
 * models, with nulls replaced by defaults. Every method returns an RxJava Single. The result is
 * built inside the Single's mapping steps. getSynthesis can first invalidate the cache entry keyed
 * by its account filter, and only then asks the facade for the synthesis.
 */
package fr.lantabex.pulsar.accountsblueb2b.domain.repository

import fr.lantabex.pulsar.accountssdk.domain.model.AccountSubFamilyType
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayDomainAccount
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayDomainOperationsType
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayDomainSynthesis
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayOperationStatus
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayOperationsSummary
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.CurrencySymbol
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orZero
import fr.lantabex.pulsar.sdkblue.datasource.wapi.api.IntradayWapiFacade
import fr.lantabex.pulsar.sdkblue.datasource.wapi.api.IntradayWapiKey
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.intraday.IntradayDomainOperation
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.intraday.IntradayTypeOperation
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class AccountsBlueRepository(
    private val intradayFacade: IntradayWapiFacade,
    private val contractApiFacade: ContractApi,
    private val cacheManager: CacheManager
) {

    fun getAccounts(): Single<List<IntradayDomainAccount>> =
        contractApiFacade.getAugmentedSynthesisViews().map {
            // A null items list throws a NullPointerException here, so the Single fails instead of
            // emitting an empty list.
            it.items!!
        }.map { wapiAccounts ->
            wapiAccounts
                .filter { it.identity?.subProductFamily?.code != AccountSubFamilyType.COMPTE_EN_DEVISE.code }
                .map { wapi ->
                    IntradayDomainAccount(
                        wapi.identity?.customerReference,
                        wapi.identity?.contractLabel,
                        wapi.identity?.productLabel,
                        wapi.identity?.balance?.value,
                        wapi.identity?.balance?.currencyCode
                    )
                }
        }

    /**
     * The status code is converted twice, once to filter and once to build the item. Entries whose
     * converted status is not in statusFilter.statuses are dropped. A null type list yields an
     * empty list.
     */
    fun getOperationType(
        accountsFilter: List<String>,
        statusFilter: IntradayDomainStatus
    ) = intradayFacade.getSynthesis(accountsFilter).map { intradaySynthesis ->
        intradaySynthesis.listTypesOperations
            ?.filter { IntradayOperationStatus.fromCode(it.status) in statusFilter.statuses }
            ?.map {
                // A missing type or label becomes an empty string. A missing count or amount
                // becomes zero. A missing currency falls back to the euro symbol.
                IntradayDomainOperationsType(
                    it.operationType ?: "",
                    it.operationLabel ?: "",
                    IntradayOperationStatus.fromCode(it.status),
                    orZero(it.operationsNumber),
                    orZero(it.totalAmount?.value?.toDouble()),
                    it.totalAmount?.unit?.label ?: CurrencySymbol.EUROS.symbol
                )
            }
            ?.toList() ?: emptyList()
    }

    /**
     * The received list is flattened into an Observable so each item can be mapped on its own.
     * toList then gathers the items back into a Single list in the same order. An empty input
     * gives an empty list.
     */
    fun getOperations(
        statusFilter: String,
        operationTypesFilter: List<String>,
        accountsFilter: List<String>
    ) = intradayFacade.getOperations(statusFilter, operationTypesFilter, accountsFilter)
        .flatMapObservable { intradayOperationsList ->
            Observable.fromIterable(intradayOperationsList)
        }
        .map {
            IntradayDomainOperation(
                it.operationType ?: "",
                it.accountNumber.orEmpty(),
                orZero(it.operationAmount?.value?.toDouble()),
                it.operationAmount?.unit?.label ?: CurrencySymbol.EUROS.symbol
            )
        }.toList()

    /**
     * isRefresh removes the cache entry for exactly this account filter. The removal happens
     * before getSynthesis is called, so this fetch cannot be served from that entry.
     */
    fun getSynthesis(accountsFilter: List<String>, isRefresh: Boolean): Single<IntradayDomainSynthesis> {
        if (isRefresh) {
            cacheManager.invalidate(IntradayWapiKey.Synthesis(accountsFilter))
        }
        return intradayFacade.getSynthesis(accountsFilter)
            .map { intradaySynthesis ->
                // group operations by status
                val intradayOperationsSummaryByType = intradaySynthesis.listTypesOperations?.groupBy(
                        keySelector = IntradayTypeOperation::status
                    )?.mapValues {
                        // Entries sharing a status are summed into one summary, and the currency
                        // comes from the last entry in the group. For example, counts 2 and 3 with
                        // amounts 10.0 and 5.5 fold to count 5 and totalValue 15.5.
                        it.value.fold(IntradayOperationsSummary()) { currentWapiOperations, wapiOperations ->
                            currentWapiOperations.copy(
                                count = currentWapiOperations.count + orZero(wapiOperations.operationsNumber),
                                totalValue = currentWapiOperations.totalValue + orZero(wapiOperations.totalAmount?.value?.toDouble()),
                                currency = wapiOperations.totalAmount?.unit?.label ?: CurrencySymbol.EUROS.symbol
                            )
                        }
                    }

                // Only the "C", "T", "S_T" and "P" groups are read, and other statuses are
                // ignored. "T" and "S_T" are combined with IntradayOperationsSummary's plus
                // operator. A missing group, or a null type list, becomes an empty summary.
                IntradayDomainSynthesis(
                    Amount(orZero(intradaySynthesis.balancePostingDate?.value?.toDouble())),
                    Amount(orZero(intradaySynthesis.balanceValueDate?.value?.toDouble())),
                    intradayOperationsSummaryByType?.get("C") ?: IntradayOperationsSummary(),
                    (intradayOperationsSummaryByType?.get("T") ?: IntradayOperationsSummary()) + (intradayOperationsSummaryByType?.get(
                        "S_T"
                    ) ?: IntradayOperationsSummary()),
                    intradayOperationsSummaryByType?.get("P") ?: IntradayOperationsSummary()
                )
            }
    }
}
