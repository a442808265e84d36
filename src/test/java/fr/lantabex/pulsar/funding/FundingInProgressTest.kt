/*
 * Checks the in-progress funding page against data the rule serves. Expected rows are rebuilt from
 * the same server answers through bank.read. contracts() filters the contract synthesis down to
 * funding families, and label() uses the app's own helper, so section names match by construction.
 * Each test either edits the rule's data before the home opens or reads the list after openList,
 * which waits until funding rows have arrived. Row links are checked either through real clicks,
 * where the started intent carries a WebViewConfig, or through the view model's openFunding and
 * its effects flow.
 */
package fr.lantabex.pulsar.funding

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import fr.lantabex.pulsar.accountssdk.configuration.AccountsSdkParams
import fr.lantabex.pulsar.accountssdk.domain.model.AccountSubFamilyType
import fr.lantabex.pulsar.accountssdk.ui.synthesis.Grouping
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.funding.configuration.FundingParams
import fr.lantabex.pulsar.funding.domain.model.FundingStatus
import fr.lantabex.pulsar.funding.ui.main.helper.getSubFamilyLabel
import fr.lantabex.pulsar.funding.ui.main.inprogress.FundingInProgressFragment
import fr.lantabex.pulsar.funding.ui.main.inprogress.FundingInProgressViewModel
import fr.lantabex.pulsar.funding.ui.main.inprogress.OpenWebView
import fr.lantabex.pulsar.funding.ui.main.inprogress.adapters.FundingTypeRow
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.sdk.configuration.getUrl
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.waitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 2 and 3: the in-progress list built from the bank's user features, funding operations,
 * funding allocation and synthesis, and the page each row opens; then its rules (sorting,
 * grouping, collapse, search, habilitation, links by row type).
 */
@RunWith(RobolectricTestRunner::class)
class FundingInProgressTest {

    @get:Rule
    val bank = FundingStandIn()

    /**
     * Sub-product family codes that mark a contract as a funding; contracts in any other family
     * are left out of the expected list.
     */
    private val fundingFamilies = listOf("FLF", "LOC", "CBM")

    /**
     * Takes the identity object of each synthesis item and keeps those whose sub-product family
     * code is in fundingFamilies, in the order the server lists them.
     */
    private fun contracts(): List<JsonObject> =
        bank.read("/bapi/contract/v2/augmentedSynthesisViews").asJsonObject["items"].asJsonArray
            .map { it.asJsonObject["identity"].asJsonObject }
            .filter { it["subProductFamily"].asJsonObject["code"].asString in fundingFamilies }

    /**
     * Uses the app's own label helper, so expected section names match the displayed ones whatever
     * that mapping is.
     */
    private fun JsonObject.label() = getSubFamilyLabel(AccountSubFamilyType.fromCode(this["subProductFamily"].asJsonObject["code"].asString))

    /**
     * Header rows can show before the contracts arrive, so the list counts as ready only once a
     * Funding row exists.
     */
    private fun openList(): RecyclerView = bank.openHome().pageList<FundingInProgressFragment>().also { list ->
        waitUntil { list.rows().any { it is FundingTypeRow.Funding } }
    }

    /**
     * Contract IDs of the funding rows in display order, with section and company rows left out.
     */
    private fun RecyclerView.fundings() = rows().filterIsInstance<FundingTypeRow.Funding>().map { it.contractId }

    @Test
    fun theListShowsRequestsOfferAndFundingContractsBySectionAndBalance() {
        val list = openList()
        val rows = list.rows()
        // The expected count for the top section: operations whose status code maps to neither
        // ABANDONED nor CLOSED.
        val inProgress = bank.read("/bapi/fundingProfessional/v1/professionalFundingOperationSynthesisViews")
            .asJsonObject["items"].asJsonArray.map { it.asJsonObject }
            .count {
                val status = FundingStatus.findByCode(it["professionalFundingOperationSynthesisViewIdentity"].asJsonObject["status"].asJsonObject["code"].asString)
                status != FundingStatus.ABANDONED && status != FundingStatus.CLOSED
            }
        // The offer row shows the current allocation's available amount, formatted through Amount.
        val offer = bank.read("/bapi/fundingProfessional/v1/fundingAllocations/current").asJsonObject["availableAmount"].asJsonObject
        assertEquals(FundingTypeRow.Section(inProgress), rows[0])
        assertEquals(FundingTypeRow.RequestInProgress(), rows[1])
        assertEquals(
            FundingTypeRow.FundingPromotion(stringFactoryOf(R.string.m, Amount(offer["value"].asDouble, offer["currencyCode"].asString).formatted())),
            rows[2]
        )

        // Sorting before groupBy fixes both orders. groupBy keeps keys in order of first
        // appearance and keeps order within a group. Example: balances 500 in X, 300 in Y and 100
        // in X give sections [X, Y], with X holding 500 then 100.
        val bySection = contracts().sortedByDescending { it["balance"].asJsonObject["value"].asDouble }.groupBy { it.label() }
        assertEquals(bySection.keys.toList(), rows.filterIsInstance<FundingTypeRow.FundingSection>().map { it.name })
        assertEquals(bySection.values.flatten().map { it["contractId"].asString }, list.fundings())
        val fundings = rows.filterIsInstance<FundingTypeRow.Funding>()
        // In each section the last funding is BOTTOM and the others are MIDDLE; a section of three
        // gives MIDDLE, MIDDLE, BOTTOM.
        assertEquals(
            bySection.values.flatMap { section -> section.indices.map { if (it == section.lastIndex) Grouping.BOTTOM else Grouping.MIDDLE } },
            fundings.map { it.grouping }
        )
        // Company sub-sections are compared as sets, so their order and any repeat across sections
        // are not checked here.
        assertEquals(
            contracts().map { it["companyName"].asString }.toSet(),
            rows.filterIsInstance<FundingTypeRow.FundingSubSection>().map { it.name.interpret(RuntimeEnvironment.getApplication()) }.toSet()
        )
    }

    @Test
    fun eachContractShowsUnderItsOwnCompany() {
        // The leasing contract of the second company now leads the premises and leasing section,
        // ahead of the first company's premises contract.
        bank.standIn.accounts.first { it["id"].asString == "FIN301" }.addProperty("balance", -1000.0)
        val list = openList()
        val companies = contracts().associate { it["contractId"].asString to it["companyName"].asString }
        // Holds the name of the most recent company row. Each funding must belong to that company,
        // and a funding shown before any company row would be compared with null.
        var company: String? = null
        list.rows().forEach { row ->
            if (row is FundingTypeRow.FundingSubSection) company = row.name.interpret(RuntimeEnvironment.getApplication())
            if (row is FundingTypeRow.Funding) assertEquals(companies[row.contractId], company)
        }
    }

    @Test
    fun aPremisesRowOpensItsContractPage() {
        val home = bank.openHome()
        val list = home.pageList<FundingInProgressFragment>()
        waitUntil { list.rows().any { it is FundingTypeRow.Funding } }
        // indexOfFirst gives -1 when no premises row exists, and the index lookup on the next line
        // then throws.
        val premises = list.rows().indexOfFirst { (it as? FundingTypeRow.Funding)?.type == AccountSubFamilyType.LOCAUX_ET_ACTIVITES }
        val contract = (list.rows()[premises] as FundingTypeRow.Funding).contractId
        // The list is scrolled first, so the row at that position has a view to click.
        list.scrollToPosition(premises)
        list.clickRow(premises)
        var started: Intent? = null
        waitUntil { started = shadowOf(home).nextStartedActivity; started != null }
        @Suppress("DEPRECATION")
        val page = started!!.getSerializableExtra(GenericWebViewActivity.EXTRA_WEB_VIEW_CONFIG) as WebViewConfig
        val bankCode = bank.configuration.currentUser.bankCode
        // The expected URL is built from the contract-page key, with the bank code and contract ID
        // joined by a hyphen, and the bank code as a further argument.
        assertEquals(bank.configuration.getUrl(FundingParams.ACCOUNT_SMART_SI_URL_KEY, "$bankCode-$contract", bankCode), page.url)
        assertTrue(page.url.startsWith("http://127.0.0.1"))
    }

    @Test
    fun eachRowTypeOpensThePageItsTypeNames() {
        val list = openList()
        val viewModel = GlobalContext.get().get<FundingInProgressViewModel>()
        // Calls openFunding and waits up to one second for the next effect. It returns null on a
        // timeout or on an effect that is not OpenWebView, so no page and a wrong effect look the
        // same.
        fun linkOf(row: FundingTypeRow): String? = runBlocking {
            viewModel.openFunding(row)
            (withTimeoutOrNull(1_000) { viewModel.effects.first() } as? OpenWebView)?.url
        }
        val rows = list.rows().filterIsInstance<FundingTypeRow>()
        val bankCode = bank.configuration.currentUser.bankCode
        fun funding(type: AccountSubFamilyType) = rows.filterIsInstance<FundingTypeRow.Funding>().first { it.type == type }
        // The lease's URL takes the bank code and contract ID, while the factor, promotion and
        // request-in-progress links take no argument.
        val lease = funding(AccountSubFamilyType.CREDIT_BAIL_MOBILIER_IMMOBILIER)
        assertEquals(bank.configuration.getUrl(AccountsSdkParams.BPCE_FACTOR_URL_KEY), linkOf(funding(AccountSubFamilyType.FLASH_FACTURES)))
        assertEquals(bank.configuration.getUrl(FundingParams.FUNDING_LEASE_URL_KEY, "$bankCode-${lease.contractId}"), linkOf(lease))
        assertEquals(bank.configuration.getUrl(AccountsSdkParams.FUNDING_SYNTHESIS_PROMOTION_URL_KEY), linkOf(rows.first { it is FundingTypeRow.FundingPromotion }))
        assertEquals(bank.configuration.getUrl(FundingParams.INVESTMENT_FUNDING_PRO_URL_KEY), linkOf(FundingTypeRow.RequestInProgress()))
        // The same lease row with an UNKNOWN type must open nothing, so the link depends on the
        // row's type.
        assertEquals(null, linkOf(lease.copy(type = AccountSubFamilyType.UNKNOWN)))
        assertEquals(null, linkOf(rows.first { it is FundingTypeRow.FundingSection }))
    }

    @Test
    fun aSectionCollapsesAndTheSearchFiltersOnceTypingPauses() {
        val home = bank.openHome()
        val list = home.pageList<FundingInProgressFragment>()
        waitUntil { list.rows().any { it is FundingTypeRow.Funding } }
        val all = list.fundings()
        // The first sub-family section and the fundings below it, up to the next section header;
        // these are the rows a collapse should hide.
        val first = list.rows().indexOfFirst { it is FundingTypeRow.FundingSection }
        val firstSection = list.rows()[first] as FundingTypeRow.FundingSection
        val inFirst = list.rows().drop(first + 1).takeWhile { it !is FundingTypeRow.FundingSection }
            .filterIsInstance<FundingTypeRow.Funding>().map { it.contractId }
        // Recycled views can be unbound right after a change, so toggle waits for the header's
        // view holder before clicking its toggle view.
        fun toggle() {
            waitUntil { list.findViewHolderForAdapterPosition(first) != null }
            list.findViewHolderForAdapterPosition(first)!!.itemView.findViewById<View>(R.id.toggle)!!.performClick()
        }
        toggle()
        // Collection minus a set keeps the remaining IDs in display order, so the list must drop
        // exactly the first section's fundings.
        waitUntil { list.fundings() == all - inFirst.toSet() }
        // The header stays in the list, with its grouping switched to COLLAPSED.
        assertEquals(firstSection.copy(grouping = Grouping.COLLAPSED), list.rows()[first])
        toggle()
        waitUntil { list.fundings() == all }

        val search = home.findViewById<SearchView>(R.id.search_view)!!
        // Takes the last funding's contract and searches its establishment name in upper case, so
        // the match must ignore case. The query is set without submitting, and the polling covers
        // the delay before the filter applies.
        val searched = contracts().first { it["contractId"].asString == all.last() }
        search.setQuery(searched["establishmentName"].asString.uppercase(), false)
        // The expected rows are every contract with that establishment name, in server order.
        waitUntil { list.fundings() == contracts().filter { it["establishmentName"] == searched["establishmentName"] }.map { it["contractId"].asString } }
        // While a query is typed and the field has no focus, the top Section row still heads the
        // list.
        assertTrue(list.rows().first() is FundingTypeRow.Section)

        search.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)!!.requestFocus()
        // Once the field has focus, the list starts at a sub-family section instead of the top
        // rows.
        waitUntil { list.rows().first() is FundingTypeRow.FundingSection }
        search.setQuery("no such funding", false)
        // A query with no match leaves only the EmptySearch row.
        waitUntil { list.rows() == listOf(FundingTypeRow.EmptySearch) }
    }

    @Test
    fun withoutTheFundingHabilitationNothingIsFetched() {
        val features = bank.standIn.data.getAsJsonArray("userFeatures")
        // toList copies the array first, because removing from a JsonArray while iterating it
        // would throw. Every feature whose code is FINANCEMENT is removed before the home opens.
        features.toList().filter { it.asJsonObject["code"].asString == "FINANCEMENT" }.forEach { features.remove(it) }
        val list = bank.openHome().pageList<FundingInProgressFragment>()
        waitUntil { list.rows().isNotEmpty() }
        // Without that feature, the page shows only the no-habilitation row.
        assertEquals(listOf(FundingTypeRow.NoHabilitation()), list.rows())
    }
}
