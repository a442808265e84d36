/*
 * Builds one page of upcoming transactions for an account. It first asks the synthesis repository
 * whether the account is professional, which gives false for an empty id. It then uses that flag
 * for both the upcoming-page request and the category request and merges the two with Single.zip.
 * Each raw entry becomes an UpcomingTransaction, and the page is paired with the total count from
 * the response metadata.
 */
package fr.lantabex.pulsar.accounts.domain.repository

import fr.lantabex.pulsar.accountssdk.configuration.AccountsSdkParams
import fr.lantabex.pulsar.accountssdk.domain.model.UpcomingTransaction
import fr.lantabex.pulsar.accountssdk.domain.repository.CategoryMenigaRepository
import fr.lantabex.pulsar.accountssdk.utils.extension.findCategoryById
import fr.lantabex.pulsar.comm.meniga.model.upcoming.UpcomingsMeniga
import fr.lantabex.pulsar.comm.meniga.services.UpcomingApi
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.getIntParameter
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdk.utils.date.toLocalDate
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toCountOrNull

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction

/**
 * Repository used to fetch Meniga upcoming transactions data.
 */
class UpcomingMenigaRepository(
    configuration: PulsarConfiguration,
    apiFacade: UpcomingApi,
    private val categoryRepository: CategoryMenigaRepository,
    private val synthesisRepository: SynthesisBapiRepository
) {

    private val upcomingApi = apiFacade

    /**
     * Read once when the repository is built, falling back to 25, so a later configuration change
     * does not alter the page size.
     */
    @Suppress("PrivatePropertyName")
    private val PAGE_SIZE = configuration.getIntParameter(AccountsSdkParams.AUGMENTED_PAGINATION_SIZE, 25)

    /**
     * Fetch the upcoming transactions for account [accountId],
     * paired with their total count.
     */
    fun getUpcomingTransactions(accountId: String, pageNumber: Int) =
        synthesisRepository.isProAccount(accountId).flatMap { isPro ->
            Single.zip(
                upcomingApi.getUpcomings(
                    accountId, pageNumber, PAGE_SIZE, isPro
                ),
                categoryRepository.getCategories(isPro),
                BiFunction { upcomings: UpcomingsMeniga, categories ->
                    val totalCount = upcomings.meta.totalCount.toCountOrNull()
                    // A missing date stays null through the safe call, and the category is looked
                    // up by the entry's categoryId in the list fetched with the same professional
                    // flag.
                    val results = upcomings.data.map { upcoming ->
                        UpcomingTransaction(
                            id = upcoming.id,
                            label = upcoming.text,
                            amount = Amount.fromDoubleOrNull(upcoming.amount, upcoming.currencyCode),
                            date = upcoming.date?.toLocalDate(DateFormatter.upcomingDateFormatter),
                            category = categories.findCategoryById(upcoming.categoryId)
                        )
                    }
                    // The first value is the count from the metadata and may be null; the second
                    // holds only this page's items, so callers compare them to decide whether more
                    // pages exist.
                    return@BiFunction Pair(totalCount, results)
                }
            )
    }

}
