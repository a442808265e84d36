package fr.lantabex.pulsar.operationtraysviewblue

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.operationtraysviewblue.configuration.OperationTraysViewFeatures
import fr.lantabex.pulsar.operationtraysviewblue.configuration.getModuleConfiguration
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOperationModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.transferfiles.OperationTraysViewTransferFilesActivity
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 6: with partial validation, the files being executed leave the tray for their own screen,
 * reached from the tray's notice, where each shows its executed deliveries and can be searched.
 */
@RunWith(RobolectricTestRunner::class)
class OperationTraysTransferFilesTest {

    @get:Rule
    val bank = OperationTraysStandIn()

    /**
     * The flag lives on the object getModuleConfiguration() returns, not on this test, so it must
     * be reset explicitly.
     */
    @After
    fun flagOff() = getModuleConfiguration().setFeature(OperationTraysViewFeatures.PARTIAL_VALIDATION, false)

    @Test
    fun filesInProgressAreListedApartAndSearched() {
        // Set before bank.list opens the card, so the card is built with partial validation on.
        getModuleConfiguration().setFeature(OperationTraysViewFeatures.PARTIAL_VALIDATION, true)
        val pending = bank.list(R.id.operation_trays_view_pending_orders_card)
        val inProgress = bank.trays().filter { it.identity["operationStatus"].asJsonObject["code"].asString == "IN_PROGRESS" }.map { it.operationId }
        // Stops the test from passing vacuously: at least one in-progress tray must exist, and
        // none of them may be among the pending orders.
        assertTrue(inProgress.isNotEmpty() && pending.orders().ids().none { it in inProgress })

        // With the flag on, the view with id unselect_button carries the show-files text and is
        // the way to the files screen.
        assertEquals(pending.getString(R.string.operation_trays_view_in_progress_show_files), pending.view<TextView>(R.id.unselect_button).text.toString())
        pending.view<View>(R.id.unselect_button).performClick()
        val files = pending.opened<OperationTraysViewTransferFilesActivity>()
        val list = files.view<RecyclerView>(R.id.recycler_view)
        // A lambda, so each waitUntil call re-reads the rows rather than a snapshot.
        val ids = { list.rows().map { (it as OperationTraysViewOperationModel).technicalId.operationId } }
        waitUntil { list.rows().isNotEmpty() }
        assertEquals(inProgress, ids())
        val file = bank.trays().first { it.operationId == inProgress[0] }.joinedId
        // Status codes of every transaction item of the first in-progress file, read from its
        // decision endpoint.
        val states = bank.read("/bapi/operation/v1/decisionOperationTraysView/$file").asJsonObject["financialOperation"]
            .asJsonObject["transactionItems"].asJsonArray.map { it.asJsonObject["transactionStatus"].asJsonObject["code"].asString }
        val executed = states.count { it == "3" }
        // Requires a partly executed file, so the counts and progression are neither zero nor
        // complete.
        assertTrue(executed in 1 until states.size)
        // Rows can exist in the adapter before a view holder is laid out for position 0.
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(files.getString(R.string.operation_trays_view_transfer_files_deliveries, executed, states.size), row.findViewById<TextView>(R.id.deliveries_count)!!.text.toString())
        // Integer division truncates: 2 executed of 3 gives 200 / 3 = 66, not 67.
        assertEquals(files.getString(R.string.operation_trays_view_transfer_files_progression, (executed * 100 / states.size).toString()), row.findViewById<TextView>(R.id.progression)!!.text.toString())
        // A query that matches nothing must empty the list before searching by the operation id
        // narrows it to that one file.
        files.view<SearchView>(R.id.search_view).setQuery("no such file", false)
        waitUntil { list.rows().isEmpty() }
        files.view<SearchView>(R.id.search_view).setQuery(inProgress[0], false)
        waitUntil { ids() == listOf(inProgress[0]) }
    }
}
