/*
 * Checks the transfer hub under Robolectric. Feature flags are switched on the module
 * configuration before each launch, and a second launch after turning some off shows the list is
 * rebuilt from the current flags. For Paylib and Wero, one test taps the hub's list. The other
 * drives a presenter taken from koin whose view is a java.lang.reflect.Proxy. The proxy records
 * the name of each view method called and returns null, so the test waits on those names rather
 * than on screens.
 */
package fr.lantabex.pulsar.transfer

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.clickFirst
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.configuration.getTransferModuleConfiguration
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibEnrollment
import fr.lantabex.pulsar.transfer.domain.repository.TransferPtoPRepository
import fr.lantabex.pulsar.transfer.ui.main.TransferMainActivity
import fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsActivity
import fr.lantabex.pulsar.transfer.ui.main.TransferMainContract
import fr.lantabex.pulsar.transfer.ui.main.adapters.AdditionalServicesTitle
import fr.lantabex.pulsar.transfer.ui.main.adapters.History
import fr.lantabex.pulsar.transfer.ui.main.adapters.PayeeList
import fr.lantabex.pulsar.transfer.ui.main.adapters.Paylib
import fr.lantabex.pulsar.transfer.ui.main.adapters.TransferLimits
import fr.lantabex.pulsar.transfer.ui.main.adapters.Wero
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 1: the transfer hub's menu against the flags and the stand-in's contracts, then the
 * Paylib and Wero entry checks as the presenter runs them.
 */
@RunWith(RobolectricTestRunner::class)
class TransferMainTest {

    @get:Rule
    val bank = TransferStandIn()

    /**
     * Only turns flags on; a flag not named keeps the value the configuration already has.
     */
    private fun enable(vararg features: TransfersFeatures) =
        features.forEach { getTransferModuleConfiguration().setFeature(it, true) }

    @Test
    fun theMenuShowsTheEnabledServicesOnly() {
        enable(TransfersFeatures.TRANSFER_LIMITS_CONSULTATION, TransfersFeatures.TRANSFER_EPI,
            TransfersFeatures.PAYLIB_PTOP, TransfersFeatures.TRANSFER_LIFE_INSURANCE)
        val hub = launch<TransferMainActivity>(Intent(RuntimeEnvironment.getApplication(), TransferMainActivity::class.java)).get()
        val list = hub.view<RecyclerView>(fr.lantabex.pulsar.transfer.R.id.transfer_main_list)
        // The rows arrive asynchronously.
        waitUntil { list.rows().isNotEmpty() }
        // No contract of the stand-in has a life insurance sub-product (05, 26, 32).
        assertEquals(
            listOf(History::class, PayeeList::class, TransferLimits::class, AdditionalServicesTitle::class, Wero::class, Paylib::class),
            list.rows().map { it!!::class }
        )
        getTransferModuleConfiguration().setFeature(TransfersFeatures.TRANSFER_EPI, false)
        getTransferModuleConfiguration().setFeature(TransfersFeatures.PAYLIB_PTOP, false)
        // The hub is used as the context; the new activity builds its own list from the flags as
        // they now stand.
        val bare = launch<TransferMainActivity>(Intent(hub, TransferMainActivity::class.java)).get()
        val bareList = bare.view<RecyclerView>(fr.lantabex.pulsar.transfer.R.id.transfer_main_list)
        waitUntil { bareList.rows().isNotEmpty() }
        assertEquals(listOf(History::class, PayeeList::class, TransferLimits::class), bareList.rows().map { it!!::class })
    }

    @Test
    fun leavingTheWeroOfferOfThePaylibEntryGoesOnToPaylib() {
        // With both flags on, tapping Paylib first shows a dialog before anything opens.
        enable(TransfersFeatures.PAYLIB_PTOP, TransfersFeatures.TRANSFER_PAYLIB_TO_WERO)
        val hub = launch<TransferMainActivity>(Intent(RuntimeEnvironment.getApplication(), TransferMainActivity::class.java)).get()
        hub.view<RecyclerView>(fr.lantabex.pulsar.transfer.R.id.transfer_main_list).clickFirst { it is Paylib }
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Cancelling the dialog, not pressing one of its buttons, is the way of leaving the offer
        // that this test follows.
        ShadowDialog.getLatestDialog().cancel()
        waitUntil { shadowOf(hub).peekNextStartedActivity() != null }
        assertEquals(TransferPtoPAccountSettingsActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }

    @Test
    fun paylibOpensEnrolmentThenTransferAndWeroOpensManagement() {
        val calls = mutableListOf<String>()
        // Every call to the view is recorded by method name and answered with null.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TransferMainContract.View::class.java)) { _, method, _ ->
            calls += method.name
            null
        } as TransferMainContract.View
        // The view must be attached before any click, since the presenter reports only through it.
        val presenter = koin<TransferMainContract.Presenter>().apply { attachView(view) }

        presenter.onPaylibTransferClicked()
        // With no enrolment yet, the Paylib click opens enrolment.
        waitUntil { "openPaylibEnrolment" in calls }
        // Enrols the first eligible account with a phone number directly through the repository.
        // The second click then finds an enrolment and opens the transfer.
        val account = koin<TransferPtoPRepository>().getTransferPtoPAccountEligibleList().blockingGet().first()
        koin<TransferPtoPRepository>().enroll(PaylibEnrollment(account, "+33612345678")).blockingGet()
        presenter.onPaylibTransferClicked()
        waitUntil { "openPaylibTransfer" in calls }

        presenter.onWeroClicked()
        waitUntil { "openWeroManagement" in calls }
    }
}
