/*
 * Follows the recorded card from the home to its operations screen, which lists one CategoryEntry
 * per type plus the operations, then round-trips through the operation-type filter. The filter is
 * started for a result, its chosen ids come back in "extras_categories_filter", and the test hands
 * that result back by hand before checking the narrowed list and totals. The second test checks
 * the filter screen alone: leaving it returns the current selection, whether the user changed it
 * or cleared it. The dock button stays disabled in both cases.
 */
package fr.lantabex.pulsar.accountsblueb2b

import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accountsblueb2b.domain.repository.AccountsBlueUserPreferencesWrapper
import fr.lantabex.pulsar.accountsblueb2b.ui.controller.createOperationsFilterIntent
import fr.lantabex.pulsar.accountsblueb2b.ui.home.AccountsBlueIntradayActivity
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.AccountsBlueIntradayOperationsActivity
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter.AccountsBlueIntradayOperationsFilterActivity
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter.model.AccountsBlueIntradayOperationFilterEntry
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.CategoryEntry
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.OperationEntry
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.ShimmeringEntry
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/**
 * Job 2: the operations of one status with their categories and totals, and the operation-type
 * filter that returns the selection; plus the filter's rules.
 */
@RunWith(RobolectricTestRunner::class)
class IntradayOperationsTest {

    @get:Rule
    val bank = IntradayStandIn()

    /**
     * Opens the filter for the RECORDED status with ids already chosen, then waits for more than
     * one row, since the list holds one extra row besides the types.
     */
    private fun filterScreen(preselected: List<String>) = launch<AccountsBlueIntradayOperationsFilterActivity>(
        RuntimeEnvironment.getApplication().createOperationsFilterIntent(IntradayDomainStatus.RECORDED, preselected)
    ).get().also { screen -> waitUntil { screen.view<RecyclerView>(R.id.recyclerview).rows().size > 1 } }

    /**
     * Null when the screen set no result intent, otherwise the ids it returned as a list.
     */
    private fun AccountsBlueIntradayOperationsFilterActivity.returned(): List<String>? =
        shadowOf(this).resultIntent?.getStringArrayExtra("extras_categories_filter")?.toList()

    /**
     * The toolbar's navigation button is found as its first ImageButton child; first throws if
     * there is none.
     */
    private fun Toolbar.clickNavigation() {
        (0 until childCount).map(::getChildAt).first { it is ImageButton }.performClick()
    }

    @Test
    fun recordedCardOpensItsOperationsWithCategoriesTotalsAndFilter() {
        // Set before the launch, as in the other tests that open the home directly.
        GlobalContext.get().get<AccountsBlueUserPreferencesWrapper>().setFirstAccess(true)
        val home = launch<AccountsBlueIntradayActivity>(Intent(RuntimeEnvironment.getApplication(), AccountsBlueIntradayActivity::class.java)).get()
        waitUntil { home.view<TextView>(R.id.intraday_recorded_operations_content).text.isNotEmpty() }
        home.view<View>(R.id.intraday_recorded_operations_card).performClick()
        // The card click starts the operations screen as a plain activity, which is captured here.
        val operationsIntent = shadowOf(home).nextStartedActivity

        val screen = launch<AccountsBlueIntradayOperationsActivity>(operationsIntent).get()
        val list = screen.view<RecyclerView>(R.id.recycler_view)
        // ShimmeringEntry rows are loading placeholders, so the test waits until rows exist and
        // none of them are left.
        waitUntil { list.rows().isNotEmpty() && list.rows().none { it is ShimmeringEntry } }

        // Sorted by label because the categories are compared in order.
        val recorded = bank.types().filter { it.status == "C" }.sortedBy { it.label }
        assertEquals(recorded.map { CategoryEntry(it.label, it.count) }, list.rows().filterIsInstance<CategoryEntry>())
        // Each operation gets its own OperationEntry row, so the row count equals the sum of the
        // counts; for example, types with counts 3 and 1 give 4 rows.
        assertEquals(recorded.sumOf { it.count }, list.rows().filterIsInstance<OperationEntry>().size)
        // Builds the expected total text from any list of types, so the same rule serves before
        // and after filtering.
        val total = { types: List<StandInType> ->
            screen.resources.getQuantityString(R.plurals.a, types.sumOf { it.count }, types.sumOf { it.count }, Amount(types.sumOf { it.total }).formatted())
        }
        assertEquals(total(recorded), screen.view<TextView>(R.id.total_text).text.toString())
        // The filters text starts as resource d, before any filter is applied.
        assertEquals(screen.getString(R.string.d), screen.view<TextView>(R.id.filters_text).text.toString())

        // The apply button starts the filter screen for a result.
        screen.view<TextView>(R.id.apply_button).performClick()
        val filterRequest = shadowOf(screen).nextStartedActivityForResult
        val filter = launch<AccountsBlueIntradayOperationsFilterActivity>(filterRequest.intent).get()
        val filterList = filter.view<RecyclerView>(R.id.recyclerview)
        // There is one row per recorded type plus the extra first row; for example, 4 types give 5
        // rows.
        waitUntil { filterList.rows().size == recorded.size + 1 }
        val cards = recorded.first { it.type == "CB" }
        // Clicks the row whose operationFilter id is "CB", the type kept in cards.
        filterList.clickRow(filterList.rows().indexOfFirst { (it as AccountsBlueIntradayOperationFilterEntry).operationFilter.id == "CB" })
        // The dock button is enabled only once the selection differs from the one the screen
        // opened with.
        waitUntil { filter.view<TextView>(R.id.dock_button).isEnabled }
        filter.view<TextView>(R.id.dock_button).performClick()
        assertEquals(listOf("CB"), filter.returned())

        // The filter's result code and intent are forwarded by hand, since Robolectric does not
        // deliver them.
        shadowOf(screen).receiveResult(filterRequest.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        // After the result, only the CB category should remain, with its own count.
        waitUntil { list.rows().filterIsInstance<CategoryEntry>() == listOf(CategoryEntry(cards.label, cards.count)) }
        assertEquals(total(listOf(cards)), screen.view<TextView>(R.id.total_text).text.toString())
        // The filters text becomes resource e formatted with 1, the number of selected types.
        assertEquals(screen.getString(R.string.e, 1), screen.view<TextView>(R.id.filters_text).text.toString())
    }

    @Test
    fun filterKeepsThePreselectionUntilChangedAndClearsToAll() {
        // With "CB" preselected and nothing changed, the dock stays disabled, yet leaving through
        // the toolbar still returns ["CB"].
        val untouched = filterScreen(listOf("CB"))
        assertFalse(untouched.view<TextView>(R.id.dock_button).isEnabled)
        untouched.view<Toolbar>(R.id.toolbar).clickNavigation()
        assertEquals(listOf("CB"), untouched.returned())

        val cleared = filterScreen(listOf("CB"))
        // Calling onOptionsItemSelected with a RoboMenuItem runs the clear action without
        // inflating a real menu.
        cleared.onOptionsItemSelected(RoboMenuItem(R.id.clear_filters))
        val list = cleared.view<RecyclerView>(R.id.recyclerview)
        // After clearing, the first row's operationsTypeFilter is empty and its label is the "all"
        // string.
        waitUntil { (list.rows().first() as AccountsBlueIntradayOperationFilterEntry).operationsTypeFilter.isEmpty() }
        assertEquals(cleared.getString(R.string.accounts_blue_intraday_operations_filter_all), (list.rows().first() as AccountsBlueIntradayOperationFilterEntry).operationFilter.label)
        assertFalse(cleared.view<TextView>(R.id.dock_button).isEnabled)
        // Leaving after the clear returns an empty list and finishes the screen, even though the
        // dock was never enabled.
        cleared.view<Toolbar>(R.id.toolbar).clickNavigation()
        assertEquals(emptyList<String>(), cleared.returned())
        assertTrue(cleared.isFinishing)
    }
}
