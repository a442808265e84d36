/*
 * Checks subscription requests from two sides: through MyRequestsUseCase resolved from Koin, and
 * through the requests screen opened from the extra menu. Expected values come from the JSON the
 * bank rule stores at the demandes route. That JSON is read again after each cancellation to check
 * what was saved.
 */
package fr.lantabex.pulsar.subscriptionmanagement

import android.content.DialogInterface
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.appcommon.openExtraMenuEntry
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuFeatures
import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.subscriptionmanagement.configuration.getSubscriptionManagementModule
import fr.lantabex.pulsar.subscriptionmanagement.configuration.subscriptionManagementQualifier
import fr.lantabex.pulsar.subscriptionmanagement.domain.myrequests.model.purchasefolder.enums.DetailTypeEnum
import fr.lantabex.pulsar.subscriptionmanagement.domain.myrequests.useCase.MyRequestsUseCase
import fr.lantabex.pulsar.subscriptionmanagement.ui.main.fragment.myrequests.MyRequestsActivity
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 7: the subscription requests the app gets (as it rebinds MyRequestsUseCase without the
 * module's qualifier), read from the stand-in; only a pending request can be cancelled. The extra
 * menu's requests entry opens them, and a pending one is cancelled there once confirmed.
 */
@RunWith(RobolectricTestRunner::class)
class MyRequestsTest {

    @get:Rule
    val bank = PulsarStandIn(
        {
            listOf(getSubscriptionManagementModule(), module {
                // The unqualified binding hands back the module's qualified instance, so the test
                // and the screen share it.
                single<MyRequestsUseCase> { get<MyRequestsUseCase>(qualifier = subscriptionManagementQualifier()) }
            })
        },
        { emptyList() }
    )

    @Test
    fun requestsComeLatestFirstAndOnlyPendingOnesCancel() {
        val useCase = GlobalContext.get().get<MyRequestsUseCase>()
        val requests = useCase.getMyRequests().blockingGet()
        val stored = bank.read("/wapi/2.0/demandes").asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
        // The use case must list requests with dates in descending order, compared as stored
        // strings.
        assertEquals(stored.map { it["date"].asString }.sortedDescending(), requests.map { it.date })
        val home = requests.single { it.detailType == DetailTypeEnum.HOME_LOAN }
        assertEquals(stored.single { it["productType"].asString == "PRET_IMMO" }["homeLoanFolderId"].asString, home.homeLoanFolderId)
        // Exactly the EN_COURS requests report isPending.
        assertEquals(stored.filter { it["status"].asString == "EN_COURS" }.map { it["id"].asString }.toSet(), requests.filter { it.isPending }.map { it.id }.toSet())

        useCase.cancelMyRequest(home.id).blockingAwait()
        // After cancelling, the same id must come back not pending, with status ANNULEE.
        assertTrue(useCase.getMyRequests().blockingGet().single { it.id == home.id }.let { !it.isPending && it.status == "ANNULEE" })

        val done = requests.first { !it.isPending }
        // runCatching keeps the error from blockingAwait; the cast below fails if the call
        // succeeded or threw anything other than BAPIException.
        val refusal = runCatching { useCase.cancelMyRequest(done.id).blockingAwait() }.exceptionOrNull()
        assertEquals(409, (refusal as BAPIException).statusCode)
    }

    @Test
    fun theRequestsEntryListsTheRequestsByDateAndCancelsAPendingOneOnceConfirmed() {
        val screen = launch<MyRequestsActivity>(openExtraMenuEntry(ExtraMenuFeatures.EXTRA_MENU_FEATURE_REQUESTS)).get()
        val list = screen.view<ListView>(R.id.requests_list)
        waitUntil { list.adapter != null }
        val stored = bank.read("/wapi/2.0/demandes").asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
            .sortedByDescending { it["date"].asString }
        assertEquals(
            stored.map { screen.getString(R.string.my_requests_item, it["label"].asString, it["date"].asString, it["status"].asString) },
            (0 until list.adapter.count).map { list.adapter.getItem(it) }
        )

        // The PRET_CONSO request is the one cancelled here; its index in the sorted stored list is
        // also its list position.
        val pending = stored.indexOfFirst { it["productType"].asString == "PRET_CONSO" }
        shadowOf(list).performItemClick(pending)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The row updates asynchronously after the cancellation; the test waits for its text to
        // end with the new status.
        waitUntil { list.adapter.getItem(pending).toString().endsWith("(ANNULEE)") }
        // Storage is matched by comparing the id JsonElements, then its status must read ANNULEE.
        assertEquals("ANNULEE", bank.read("/wapi/2.0/demandes").asJsonObject.getAsJsonArray("items")
            .map { it.asJsonObject }.single { it["id"] == stored[pending]["id"] }["status"].asString)
    }
}
