package fr.lantabex.pulsar.insurancesblue

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import fr.lantabex.pulsar.insurancesblue.configuration.InsurancesBlueFeatures
import fr.lantabex.pulsar.insurancesblue.configuration.getInsurancesBlueModuleConfiguration
import fr.lantabex.pulsar.insurancesblue.domain.usecase.InsurancesUseCase
import fr.lantabex.pulsar.insurancesblue.ui.context.InsurancesBlueContextActivity
import fr.lantabex.pulsar.insurancesblue.ui.controller.InsurancesIntentHelper
import fr.lantabex.pulsar.insurancesblue.ui.hub.InsurancesBlueHubActivity
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 2 and the simulations tab (job 3): the hub opened by its simulations key shows both tabs on
 * the simulations one, which lists the stand-in's simulations; a simulation opens its partner
 * flow, and the flow's pending message shows once back. With one tab left the strip is hidden.
 */
@RunWith(RobolectricTestRunner::class)
class InsurancesHubTest {

    @get:Rule
    val bank = InsurancesBlueStandIn()

    /**
     * Without this reset, the simulations tab would stay off for whichever test runs next.
     */
    @After
    fun restoreTabs() = getInsurancesBlueModuleConfiguration().setFeature(InsurancesBlueFeatures.SIMULATIONS, true)

    /**
     * Both tabs can hold a view with the same id (both use R.id.list), so only the shown one is
     * taken; the first fragment with a shown match wins.
     */
    private fun InsurancesBlueHubActivity.tab(id: Int): View? =
        supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<View>(id)?.takeIf { v -> v.isShown } }

    @Test
    fun simulationsKeyOpensTheSimulationsTabWhoseSimulationOpensTheFlowThenTheMessageShows() {
        val intent = intentFor(NavigationKey.INSURANCES_MAIN_SIMULATIONS)
        val hub = launch<InsurancesBlueHubActivity>(intent).get()
        assertTrue(hub.view<View>(R.id.tabs).isVisible())
        // The simulations tab is the second page, so index 1.
        assertEquals(1, hub.view<ViewPager2>(R.id.view_pager).currentItem)
        // trackedScreens lives in a companion object, so it is checked for membership rather than
        // position.
        assertTrue("assurance_contrat" in InsurancesBlueStandIn.trackedScreens)

        // The list gets its adapter only once the simulations are loaded, so the test polls until
        // it is set.
        waitUntil { (hub.tab(R.id.list) as? ListView)?.adapter != null }
        val list = hub.tab(R.id.list) as ListView
        val offer = bank.read("/bapi/insurance/v1/offers").asJsonObject["items"].asJsonArray.single().asJsonObject
        // A row's item is the formatted string built from the offer's label and date.
        assertEquals(hub.getString(R.string.insurances_simulation_item, offer["label"].asString, offer["date"].asString), list.adapter.getItem(0))

        // A click on position 0 with no row view; the hub reacts to the position alone.
        list.performItemClick(null, 0, 0)
        val flow = shadowOf(hub).nextStartedActivityForResult
        assertEquals(InsurancesBlueContextActivity::class.java.name, flow.intent.component!!.className)
        // The flow is started for result and carries the clicked simulation's contextId.
        assertEquals(offer["contextId"].asString, InsurancesIntentHelper.getContextId(flow.intent))

        // The message is placed in the use case before the result arrives, as the context screen
        // does when it finishes.
        GlobalContext.get().get<InsurancesUseCase>().currentValue = "Votre demande est enregistrée"
        // Null data: the dialog text comes from the use case, not from the result Intent.
        shadowOf(hub).receiveResult(flow.intent, 155, null)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Votre demande est enregistrée", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // After showing the message the hub clears it, so it is not shown a second time.
        assertEquals("", GlobalContext.get().get<InsurancesUseCase>().currentValue)
    }

    @Test
    fun oneTabLeftHidesTheStrip() {
        // With simulations off, the same key still opens the hub, but it now has a single page.
        getInsurancesBlueModuleConfiguration().setFeature(InsurancesBlueFeatures.SIMULATIONS, false)
        val hub = launch<InsurancesBlueHubActivity>(intentFor(NavigationKey.INSURANCES_MAIN_SIMULATIONS)).get()
        assertFalse(hub.view<View>(R.id.tabs).isVisible())
        assertEquals(1, hub.view<ViewPager2>(R.id.view_pager).adapter!!.itemCount)
        waitUntil { (hub.tab(R.id.list) as? ListView)?.adapter != null }
        // The one remaining list then shows one row per contract served.
        assertEquals(
            bank.read("/bapi/insurance/v1/contracts").asJsonObject["items"].asJsonArray.size(),
            (hub.tab(R.id.list) as ListView).adapter.count
        )
    }

    private fun View.isVisible() = visibility == View.VISIBLE
}
