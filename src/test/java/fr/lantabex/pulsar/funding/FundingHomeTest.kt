/*
 * Checks the funding home through Robolectric, with FundingStandIn as a JUnit rule: each test
 * opens the home through openHome, waits on the tab strip or a page's RecyclerView, and reads the
 * rows through shared helpers. Feature flags are changed on the object that getModuleConfiguration
 * returns. The first test proves the rule registered that same instance, so a flag changed
 * mid-test reaches the next home opened. A page start is seen by polling the activity's shadow for
 * the next started intent and reading its WebViewConfig extra.
 */
package fr.lantabex.pulsar.funding

import android.content.Intent
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.funding.configuration.FundingFeatures
import fr.lantabex.pulsar.funding.configuration.FundingParams
import fr.lantabex.pulsar.funding.configuration.findFundingConfiguration
import fr.lantabex.pulsar.funding.configuration.getModuleConfiguration
import fr.lantabex.pulsar.funding.ui.main.FundingMainActivity
import fr.lantabex.pulsar.funding.ui.main.inprogress.FundingInProgressFragment
import fr.lantabex.pulsar.funding.ui.main.newfunding.NewFundingEntry
import fr.lantabex.pulsar.funding.ui.main.newfunding.NewFundingFragment
import fr.lantabex.pulsar.funding.ui.main.newfunding.NewFundingState
import fr.lantabex.pulsar.funding.ui.main.newfunding.NewFundingViewModel
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.sdk.configuration.getParameter
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 1, 4 and 5: the funding home reached by its navigation key, its tabs behind their flags,
 * the new-funding menu, and the module registered as the app registers it.
 */
@RunWith(RobolectricTestRunner::class)
class FundingHomeTest {

    /**
     * The rule sets up the module before each test and loads the server's digital parameters, so
     * flags and URL parameters hold server values before any screen opens.
     */
    @get:Rule
    val bank = FundingStandIn()

    /**
     * Reads the tab texts in strip order. It gives an empty list until the tabs are built, which
     * is why callers poll it with waitUntil. The `!!` throws if a tab index yields no tab.
     */
    private fun FundingMainActivity.tabTitles(): List<String> = view<TabLayout>(R.id.tabs).let { tabs ->
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun theKeyOpensBothTabsTheServerTurnsOnAndOneTabHidesTheStrip() {
        // Same instance, not just equal: later setFeature calls on getModuleConfiguration must
        // change the configuration the app reads, or the flag steps below would test nothing.
        assertSame(getModuleConfiguration(), bank.configuration.findFundingConfiguration())
        val home = bank.openHome()
        // Tabs are added after the activity starts, so the test waits until both exist before
        // reading their titles.
        waitUntil { home.tabTitles().size == 2 }
        assertEquals(listOf(home.getString(R.string.v), home.getString(R.string.w)), home.tabTitles())
        // pageList waits until the in-progress fragment has a view, which proves that page is
        // built as well as titled.
        home.pageList<FundingInProgressFragment>()

        // Only homes opened after this call see the change. The earlier home keeps its two tabs,
        // and its strings are reused below.
        getModuleConfiguration().setFeature(FundingFeatures.IN_PROGRESS, false)
        val newOnly = bank.openHome()
        waitUntil { newOnly.tabTitles() == listOf(home.getString(R.string.w)) }
        // With a single tab left, the strip itself is hidden, not just reduced to one title.
        assertFalse(newOnly.view<TabLayout>(R.id.tabs).isVisible)
        newOnly.pageList<NewFundingFragment>()
    }

    @Test
    fun newFundingOffersBothFundingsAndOpensTheChosenPage() {
        val home = bank.openHome()
        waitUntil { home.tabTitles().size == 2 }
        // Selecting the second page makes ViewPager2 create the new-funding fragment, since its
        // pages are built only as they are shown.
        home.view<ViewPager2>(R.id.view_pager).currentItem = 1
        val list = home.pageList<NewFundingFragment>()
        // Three rows: the title plus one entry for each funding that the server's flags turn on.
        waitUntil { list.rows().size == 3 }
        assertEquals(
            listOf(
                NewFundingEntry.Title(stringFactoryOf(R.string.funding_new_funding_title)),
                NewFundingEntry.QuickInvoiceFunding(),
                NewFundingEntry.InvestmentFunding()
            ),
            list.rows()
        )

        // Index 1 is the quick-invoice entry, because index 0 is the title row.
        list.clickRow(1)
        var started: Intent? = null
        // nextStartedActivity returns each started intent once and null otherwise, so the loop
        // keeps the first non-null result instead of reading it a second time.
        waitUntil { started = shadowOf(home).nextStartedActivity; started != null }
        @Suppress("DEPRECATION")
        val page = started!!.getSerializableExtra(GenericWebViewActivity.EXTRA_WEB_VIEW_CONFIG) as WebViewConfig
        // The page must use the commercial URL parameter from the funding configuration, the
        // quick-invoice title and the stateless header type.
        assertEquals(
            WebViewConfig(
                bank.configuration.findFundingConfiguration().getParameter(FundingParams.BPCE_FACTOR_COMMERCIAL_URL_KEY),
                home.getString(R.string.funding_quick_invoice_title),
                WebViewType.STATELESS_WEB_VIEW_HEADER
            ),
            page
        )
    }

    @Test
    fun theMenuListsTheFundingsTheirFlagsAllowOrComingSoon() {
        // The view model is resolved from Koin and driven directly, without a screen, so flag
        // combinations can be checked one after another.
        val viewModel = GlobalContext.get().get<NewFundingViewModel>()
        // Sets both flags and restarts the view model. It then waits for a state object that
        // differs by reference, so a new but equal state still ends the wait.
        fun entriesWith(quickInvoice: Boolean, investment: Boolean): List<NewFundingEntry> {
            getModuleConfiguration().setFeature(FundingFeatures.QUICK_INVOICE, quickInvoice)
            getModuleConfiguration().setFeature(FundingFeatures.NEW_INVESTMENT, investment)
            val before = viewModel.state.value
            viewModel.start()
            waitUntil { viewModel.state.value !== before }
            // The cast throws if start ends in any state other than ShowContent.
            return (viewModel.state.value as NewFundingState.ShowContent).menuEntries
        }
        val title = NewFundingEntry.Title(stringFactoryOf(R.string.funding_new_funding_title))
        // With neither flag set, the menu holds only the coming-soon entry and no title.
        assertEquals(listOf(NewFundingEntry.ComingSoon()), entriesWith(quickInvoice = false, investment = false))
        // With one flag set, the title comes first, then the single allowed entry; both flags on
        // is the case the previous test covers.
        assertEquals(listOf(title, NewFundingEntry.InvestmentFunding()), entriesWith(quickInvoice = false, investment = true))
        assertEquals(listOf(title, NewFundingEntry.QuickInvoiceFunding()), entriesWith(quickInvoice = true, investment = false))
    }
}
