/*
 * Drives the funding screen as an MVI view model. loadFundings checks habilitation, then combines
 * four sources into a ShowContent state: the in-progress request count, the synthesis accounts,
 * the funding info flow and the debounced search criteria. It rebuilds the rows whenever funding
 * info or the criteria change. filterFunding and onSearchFocused feed searchCriteriaFlow, while
 * toggleSectionGrouping changes groupingBySection and reloads. The sorting type from
 * fundingUseCase decides the section and sub-section names, the order of the accounts and their
 * second detail line. openFunding maps a tapped row to a configured URL and emits OpenWebView.
 */
package fr.lantabex.pulsar.funding.ui.main.inprogress

import fr.lantabex.pulsar.accountssdk.configuration.AccountsSdkParams
import fr.lantabex.pulsar.accountssdk.domain.model.Account
import fr.lantabex.pulsar.accountssdk.domain.model.AccountSubFamilyType
import fr.lantabex.pulsar.accountssdk.domain.model.fundingallocations.FundingInfo
import fr.lantabex.pulsar.accountssdk.ui.model.AccountColoredAmount
import fr.lantabex.pulsar.accountssdk.ui.synthesis.Grouping
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.FundingHelper
import fr.lantabex.pulsar.funding.configuration.FundingParams
import fr.lantabex.pulsar.funding.domain.repository.FundingRepository
import fr.lantabex.pulsar.funding.domain.usecase.FundingUseCase
import fr.lantabex.pulsar.funding.domain.usecase.SortingType
import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.funding.ui.main.helper.getSubFamilyLabel
import fr.lantabex.pulsar.funding.ui.main.inprogress.adapters.FundingTypeRow
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.getUrl
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.amount.ColoredAmount
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.Empty
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdk.utils.date.DateManager
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.matchesSearch
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.rx3.await

class FundingInProgressViewModel(
    dispatcherProvider: DispatcherProvider,
    private val configuration: PulsarConfiguration,
    private val fundingRepository: FundingRepository,
    private val dateManager: DateManager,
    private val fundingUseCase: FundingUseCase,
    private val fundingHelper: FundingHelper,
) : BaseViewModel(
    dispatcherProvider = dispatcherProvider,
    initialState = Empty
) {

    /**
     * Collapse state per section name, kept across reloads. Entries are created as TOP on first
     * look-up in getSectionGrouping, and this class never removes them.
     */
    private val groupingBySection: MutableMap<StringFactory, Grouping> = mutableMapOf()

    /**
     * Holds both the search text and the focus flag. Each setter copies the current value, so
     * changing one field keeps the other.
     */
    private val searchCriteriaFlow = MutableStateFlow(SearchCriteria())

    /**
     * Only the text is replaced. Because loadFundings collects this flow through a 300 ms
     * debounce, the list updates only once typing has paused that long.
     */
    fun filterFunding(criteria: String) {
        execute {
            searchCriteriaFlow.emit(
                searchCriteriaFlow.value.copy(
                    criteria = criteria,
                )
            )
        }
    }

    /**
     * toggleSectionGrouping passes false so the list is rebuilt without showing Loading first.
     * Each call starts a new collection of the combined flow, and any failure ends in a single
     * Error row.
     */
    fun loadFundings(showLoader: Boolean = true) {
        executeCatching({
            if (fundingRepository.hasHabilitation()) {
                // show loader first
                if (showLoader) {
                    emitState(Loading)
                }
                // The count and the accounts are each awaited once before combine starts, and
                // flowOf turns them into one-value flows. As a result only funding info and search
                // criteria trigger later rebuilds. A count error becomes 0, which hides the
                // request section; an accounts error reaches the failure handler.
                val countFundingsSource = flowOf(
                    fundingRepository.getCountFundingsInProgress()
                        // count falls back to 0 on error
                        .onErrorReturn { 0 }
                        .await()
                )
                val fundingsAccountsSource = flowOf(
                    fundingRepository.getSynthesisViews()
                        .await()
                )
                // combine emits only after every source has produced a value, then again on each
                // change. distinctUntilChanged drops a debounced value equal to the previous one.
                // For example, typing "a" and deleting it within 300 ms yields the same empty
                // criteria, so no rebuild happens.
                combine(
                    countFundingsSource,
                    fundingsAccountsSource,
                    fundingHelper.fundingInfoFlow(),
                    searchCriteriaFlow.debounce(300L).distinctUntilChanged(),
                    ::showFundings
                ).collect {
                    emitState(it)
                }
            } else {
                // Without habilitation nothing is fetched and the list holds only the
                // NoHabilitation row.
                emitState(
                    ShowContent(
                        rows = listOf(FundingTypeRow.NoHabilitation())
                    )
                )
            }
        }, {
            // Any exception thrown in the block above, including a failed accounts fetch, replaces
            // the list with a single Error row.
            emitState(
                ShowContent(
                    rows = listOf(FundingTypeRow.Error)
                )
            )
        })
    }

    /**
     * Funding rows pick their URL key by sub-family. The leasing and premises links get a
     * "bankCode-contractId" value, for example bank code 12345 with contract 678 gives
     * "12345-678", and the premises link also gets the bank code alone. Unsupported sub-families
     * and other row types yield an empty string.
     */
    fun openFunding(fundingType: FundingTypeRow) {
        execute {
            val fundingLink = when (fundingType) {
                is FundingTypeRow.Funding -> {
                    when (fundingType.type) {
                        AccountSubFamilyType.FLASH_FACTURES -> configuration.getUrl(
                            AccountsSdkParams.BPCE_FACTOR_URL_KEY
                        )
                        AccountSubFamilyType.LOCAUX_ET_ACTIVITES -> configuration.getUrl(
                            FundingParams.ACCOUNT_SMART_SI_URL_KEY,
                            "${configuration.bank().bankCode}-${fundingType.contractId}",
                            configuration.bank().bankCode,
                        )
                        AccountSubFamilyType.CREDIT_BAIL_MOBILIER_IMMOBILIER -> configuration.getUrl(
                            FundingParams.FUNDING_LEASE_URL_KEY,
                            "${configuration.bank().bankCode}-${fundingType.contractId}",
                        )
                        else -> ""
                    }
                }
                is FundingTypeRow.FundingAccount,
                is FundingTypeRow.FundingPromotion -> {
                    configuration.getUrl(
                        AccountsSdkParams.FUNDING_SYNTHESIS_PROMOTION_URL_KEY,
                    )
                }
                // request in progress
                is FundingTypeRow.RequestInProgress -> {
                    configuration.getUrl(
                        FundingParams.INVESTMENT_FUNDING_PRO_URL_KEY
                    )
                }
                else -> {
                    ""
                }
            }
            // An empty link, whether from an unhandled row or from getUrl, emits nothing, so the
            // tap is ignored.
            if (fundingLink.isNotEmpty()) {
                emitEffect(OpenWebView(fundingLink))
            }
        }
    }

    /**
     * A missing entry is not COLLAPSED, so the first toggle of a section collapses it; a collapsed
     * section goes back to TOP. The reload is needed because the map is read only while rows are
     * built.
     */
    fun toggleSectionGrouping(type: StringFactory) {
        if (groupingBySection[type] == Grouping.COLLAPSED) {
            groupingBySection[type] = Grouping.TOP
        } else {
            groupingBySection[type] = Grouping.COLLAPSED
        }
        // Update recycler view
        loadFundings(false)
    }

    /**
     * Focus alone makes the criteria active and hides the request, promotion and funding account
     * rows, even while the text is empty.
     */
    fun onSearchFocused(hasFocus: Boolean) {
        execute {
            searchCriteriaFlow.emit(
                searchCriteriaFlow.value.copy(
                    isSearchFocused = hasFocus
                )
            )
        }
    }

    /**
     * Row order is the request section header and its row (when present), the promotion row, the
     * funding account row, then the grouped funding rows. Builders return null to mean "no row",
     * and those nulls are dropped below.
     */
    private fun showFundings(
        countFundingsInProgress: Int,
        fundingsAccounts: List<Account>,
        fundingInfo: FundingInfo,
        searchCriteria: SearchCriteria
    ): State {
        val data = mutableListOf<FundingTypeRow?>()
        var searchData: FundingSearchData? = null

        // Funding in progress
        if (hasRequestInProgress(countFundingsInProgress, searchCriteria)) {
            data.add(FundingTypeRow.Section(numberRequests = countFundingsInProgress))
            data.add(FundingTypeRow.RequestInProgress())
        }

        // Funding promotion
        data.add(createPromotionRow(fundingInfo, searchCriteria))

        // Funding account
        data.add(createFundingAccountRow(fundingInfo, searchCriteria))

        // Fundings
        data.addAll(
            createFundingRows(
                fundings = fundingsAccounts,
                types = listOf(
                    AccountSubFamilyType.FLASH_FACTURES,
                    AccountSubFamilyType.LOCAUX_ET_ACTIVITES,
                    AccountSubFamilyType.CREDIT_BAIL_MOBILIER_IMMOBILIER
                ),
                searchCriteria = searchCriteria
            )
        )

        // A null promotion or account row is removed here, so the emptiness check sees only real
        // rows.
        val dataFiltered = data.filterNotNull()

        // When nothing remains, an active search shows EmptySearch and keeps the search options
        // enabled, for example when the field is focused with no text. Otherwise Empty is shown
        // with searchData left null.
        val finalData = if (dataFiltered.isEmpty()) {
            if (searchCriteria.isActive) {
                searchData = FundingSearchData(areOptionsEnabled = true)
                listOf(FundingTypeRow.EmptySearch)
            } else {
                listOf(FundingTypeRow.Empty())
            }
        } else {
            searchData = FundingSearchData(areOptionsEnabled = true)
            dataFiltered
        }

        return ShowContent(
            rows = finalData,
            searchData = searchData
        )
    }

    /**
     * The row appears only while search is not focused and isAccountAvailable holds for the
     * current date. Its message is a string resource formatted with the funding info date in the
     * default date format.
     */
    private fun createFundingAccountRow(
        fundingInfo: FundingInfo,
        searchCriteria: SearchCriteria,
    ): FundingTypeRow.FundingAccount? {
        // Hide during search
        val fundingAccount = if (!searchCriteria.isSearchFocused && fundingInfo.isAccountAvailable(
                dateManager.currentDateProvider().invoke()
            )
        ) {
            FundingTypeRow.FundingAccount(
                amount = ColoredAmount(fundingInfo.amount()),
                message = stringFactoryOf(
                    R.string.f,
                    fundingInfo.date().format(DateFormatter.defaultFormatter())
                )
            )
        } else {
            null
        }
        return fundingAccount
    }

    /**
     * A count of 2 with the search unfocused gives true; the same count with focus gives false,
     * and a count of 0 always gives false.
     */
    private fun hasRequestInProgress(
        countFundingsInProgress: Int,
        searchCriteria: SearchCriteria,
    ) = countFundingsInProgress > 0 && !searchCriteria.isSearchFocused

    /**
     * Same visibility rule as the funding account row, using isPromotionAvailable instead. The
     * title is formatted with the funding info amount.
     */
    private fun createPromotionRow(
        fundingInfo: FundingInfo,
        searchCriteria: SearchCriteria,
    ): FundingTypeRow.FundingPromotion? {
        // Hide during search
        val fundingPromotion =
            if (!searchCriteria.isSearchFocused && fundingInfo.isPromotionAvailable(dateManager.currentDateProvider().invoke())) {
                FundingTypeRow.FundingPromotion(
                    title = stringFactoryOf(
                        R.string.m,
                        fundingInfo.amount().formatted()
                    )
                )
            } else {
                null
            }
        return fundingPromotion
    }

    /**
     * Accounts are filtered to the given sub-families and the criteria, then sorted. Each account
     * adds its section header once, then a sub-section header when that differs from the last one
     * shown, then its own row. A collapsed section keeps only its header. For example, under TYPE
     * sorting, accounts A and B of company X and C of company Y give: section, X, A, B, Y, C.
     */
    private fun createFundingRows(
        fundings: List<Account>,
        types: List<AccountSubFamilyType>,
        searchCriteria: SearchCriteria,
    ): List<FundingTypeRow> {
        val fundingsFiltered = fundings
            .filter { it.matchesFilter(types, searchCriteria.criteria) }
        if (fundingsFiltered.isEmpty()) {
            return emptyList()
        }
        val rows = mutableListOf<FundingTypeRow>()
        // Sort
        val fundingsFilteredSorted = fundingsFiltered.sortFundings()
        fundingsFilteredSorted
            .forEach { account ->
                val sectionName = getSectionName(account = account)
                val sectionGrouping = getSectionGrouping(sectionName)
                val section = FundingTypeRow.FundingSection(
                    name = sectionName,
                    grouping = sectionGrouping
                )
                val subSection = FundingTypeRow.FundingSubSection(getSubSectionName(account))
                // A null amount is shown as 0.0. searchData carries the raw criteria so the
                // adapter can highlight matches. The grouping marks the last account of its
                // section as BOTTOM.
                val row = FundingTypeRow.Funding(
                    title = getFundingLabel(account),
                    firstDetail = account.description(),
                    secondDetail = account.getSortKey(),
                    amount = AccountColoredAmount(
                        account.amount() ?: Amount(0.0),
                        R.attr.b,
                        R.attr.a,
                        R.attr.b
                    ),
                    subscriptionDate = null,
                    type = account.family().subFamilyType(),
                    contractId = account.contractId(),
                    searchData = searchCriteria.criteria,
                    grouping = fundingsFilteredSorted.getAccountGrouping(
                        account = account,
                    )
                )

                // Add each section only once
                var shouldAddSection = !rows.contains(section)
                // sortFundings keeps each section's accounts next to each other, because its group
                // keys match getSectionName. This is why adding the header on the section's first
                // account puts it directly above all of them.
                if (shouldAddSection) {
                    rows.add(section)
                }
                // Hide subSection + account if section is collapsed
                if (sectionGrouping != Grouping.COLLAPSED) {
                    // Hide subSection if already displayed (accounts will follow)
                    if (rows.lastOrNull { it is FundingTypeRow.FundingSubSection } != subSection || shouldAddSection) {
                        // shouldAddSection forces the sub-section header after a new section, even
                        // when it repeats the previous one. For example, company X appearing under
                        // two sub-families gets an X header in each section.
                        rows.add(subSection)
                    }
                    rows.add(row)
                }
            }
        return rows
    }

    /**
     * TYPE: accounts are ordered by sub-family prefix and establishment, then grouped by
     * sub-family label. groupBy keeps the order in which keys first appear, so sections follow
     * that prefix order. Each group is then re-sorted by sortValue descending; the sort is stable,
     * so ties keep establishment order. COMPANY: accounts are sorted and grouped by company name,
     * and each group is ordered by sortFundingRows.
     */
    private fun List<Account>.sortFundings(): List<Account> {
        val fundingsFilteredSorted: MutableList<Account> = mutableListOf()
        when (fundingUseCase.getSortingType()) {
            SortingType.TYPE -> {
                this.sortFundingRows()
                    // group by family type
                    .groupBy {
                        getSubFamilyLabel(it.family().subFamilyType())
                    }
                    .values
                    .forEach { accounts ->
                        fundingsFilteredSorted.addAll(accounts.sortedByDescending { it.sortValue() })
                    }
            }
            SortingType.COMPANY -> {
                // sort by company name
                this.sortedBy {
                    it.companyName()
                }
                    // group by company name
                    .groupBy {
                        it.companyName()
                    }
                    .values
                    .forEach { accounts ->
                        fundingsFilteredSorted.addAll(accounts.sortFundingRows())
                    }
            }
            // Each company-establishment group is then ordered by sortFundingRows.
            SortingType.ESTABLISHMENT -> {
                // sort by company and establishment name
                this.sortedBy {
                    "${it.companyName()}-${it.establishmentName()}"
                }
                    // group by company and establishment name
                    .groupBy {
                        "${it.companyName()}-${it.establishmentName()}"
                    }
                    .values
                    .forEach { accounts ->
                        fundingsFilteredSorted.addAll(accounts.sortFundingRows())
                    }
            }
        }
        return fundingsFilteredSorted
    }

    /**
     * Finds the last account in the sorted list that shares this account's section key. That
     * account is BOTTOM and every other account is MIDDLE. The receiver contains the account
     * itself, so last always finds a match. For example, a section with A, B, C gives MIDDLE,
     * MIDDLE, BOTTOM.
     */
    private fun List<Account>.getAccountGrouping(
        account: Account,
    ): Grouping {
        val fundingLast = when (fundingUseCase.getSortingType()) {
            SortingType.TYPE -> this.last {
                getSubFamilyLabel(it.family().subFamilyType()) == getSubFamilyLabel(
                    account.family().subFamilyType()
                )
            }
            SortingType.COMPANY -> this.last {
                it.companyName() == account.companyName()
            }
            SortingType.ESTABLISHMENT -> this.last {
                it.companyName() == account.companyName() && it.establishmentName() == account.establishmentName()
            }
        }
        return if (fundingLast == account) {
            Grouping.BOTTOM
        } else {
            Grouping.MIDDLE
        }
    }

    /**
     * The second detail line shows the establishment under TYPE and COMPANY sorting, and the
     * company under ESTABLISHMENT sorting.
     */
    private fun Account.getSortKey(): String {
        return when (fundingUseCase.getSortingType()) {
            SortingType.TYPE -> establishmentName()
            SortingType.COMPANY -> establishmentName()
            SortingType.ESTABLISHMENT -> companyName()
        }
    }

    /**
     * getOrPut stores TOP on the first look-up, so new sections start expanded and
     * toggleSectionGrouping then sees TOP.
     */
    private fun getSectionGrouping(sectionName: StringFactory): Grouping {
        return groupingBySection.getOrPut(sectionName) { Grouping.TOP }
    }

    /**
     * The sub-family must be one of types; empty criteria keep every such account. Otherwise the
     * account matches through its amount or through establishment, company or description.
     */
    private fun Account.matchesFilter(
        types: List<AccountSubFamilyType>,
        criteria: String,
    ): Boolean {
        return if (types.contains(family().subFamilyType())) {
            if (criteria.isEmpty()) {
                true
            } else {
                amount()?.containsCriteria(criteria) == true ||
                    matchesSearch(
                        criteria,
                        establishmentName(),
                        companyName(),
                        description()
                    )
            }
        } else {
            false
        }
    }

    /**
     * TYPE uses the sub-family label and COMPANY uses the company name. ESTABLISHMENT uses
     * "company-establishment", built exactly like the sortFundings key, so each section matches
     * one group.
     */
    private fun getSectionName(account: Account): StringFactory {
        return when (fundingUseCase.getSortingType()) {
            SortingType.TYPE -> {
                getSubFamilyLabel(account.family().subFamilyType())
            }
            SortingType.COMPANY -> {
                account.companyName().toStringFactory()
            }
            SortingType.ESTABLISHMENT -> {
                "${account.companyName()}-${account.establishmentName()}".toStringFactory()
            }
        }
    }

    /**
     * The sub-section uses the level that the section does not cover. TYPE sorting gives the
     * company, COMPANY gives the establishment, and ESTABLISHMENT gives the sub-family label.
     */
    private fun getSubSectionName(account: Account): StringFactory {
        return when (fundingUseCase.getSortingType()) {
            SortingType.TYPE -> {
                account.companyName().toStringFactory()
            }
            SortingType.COMPANY -> {
                account.establishmentName().toStringFactory()
            }
            SortingType.ESTABLISHMENT -> {
                getSubFamilyLabel(account.family().subFamilyType())
            }
        }
    }

    /**
     * Label order is custom label, then product label, then a fixed resource per sub-family.
     * FLASH_FACTURES always uses its fixed resource. Sub-families outside the three handled ones
     * get an empty label.
     */
    private fun getFundingLabel(account: Account): StringFactory {
        return when (account.family().subFamilyType()) {
            AccountSubFamilyType.FLASH_FACTURES -> {
                stringFactoryOf(R.string.i)
            }
            AccountSubFamilyType.LOCAUX_ET_ACTIVITES -> {
                account.customLabel()?.toStringFactory() ?: account.productLabel()?.toStringFactory()
                    ?: stringFactoryOf(R.string.g)
            }
            AccountSubFamilyType.CREDIT_BAIL_MOBILIER_IMMOBILIER -> {
                account.customLabel()?.toStringFactory() ?: account.productLabel()?.toStringFactory()
                    ?: stringFactoryOf(R.string.j)
            }
            else -> {
                emptyStringFactory()
            }
        }
    }

    /**
     * Equality covers both fields, which lets the MutableStateFlow and distinctUntilChanged skip
     * identical criteria.
     */
    data class SearchCriteria(
        val criteria: String = "",
        val isSearchFocused: Boolean = false
    ) {
        // show empty state info if only list is empty and search active
        val isActive: Boolean
            get() = isSearchFocused || criteria.isNotEmpty()
    }
}

// Stable sorts pushing these sub-families to the end, credit-bail accounts last.
private fun sortBySubFamily(list: List<Account>): List<Account> {
    return list
        .sortedWith(compareBy {
            it.family().subFamilyType() == AccountSubFamilyType.FLASH_FACTURES }
        ).sortedWith(compareBy {
            it.family().subFamilyType() == AccountSubFamilyType.LOCAUX_ET_ACTIVITES }
        ).sortedWith(compareBy {
            it.family().subFamilyType() == AccountSubFamilyType.CREDIT_BAIL_MOBILIER_IMMOBILIER }
        )
}

// sort by funding type and establishment name, then by descending value
fun List<Account>.sortFundingRows(): List<Account> {
    // The key is the sub-family digit followed by the establishment name. For example, a
    // FLASH_FACTURES account at establishment "Nord" gives "1Nord". Because the digit is a single
    // character, the sub-family decides the order before the establishment, and equal keys are
    // ordered by sortValue from highest to lowest.
    return sortedWith(compareBy<Account> {
        it.prefixNumbering()
            .plus(it.establishmentName())
    }.thenByDescending {
        it.sortValue()
    })
}

/**
 * Sub-families other than the three listed get "0", so they sort before the three.
 */
private fun Account.prefixNumbering(): String {
    val fundingTypePosition: Int = when (family().subFamilyType()) {
        AccountSubFamilyType.FLASH_FACTURES -> 1
        AccountSubFamilyType.LOCAUX_ET_ACTIVITES -> 2
        AccountSubFamilyType.CREDIT_BAIL_MOBILIER_IMMOBILIER -> 3
        else -> 0
    }
    return fundingTypePosition.toString()
}
