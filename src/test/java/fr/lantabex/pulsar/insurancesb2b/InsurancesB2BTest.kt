/*
 * Checks the B2B insurance list end to end against the rule's data. Before launch, a TagManager
 * that records each tracked campaign is swapped in through Koin, and its calls count list loads.
 * The screen is opened from the extra menu entry's intent, and its rows are checked against the
 * contracts endpoint. After a pause and resume, a tap launches the details activity from the
 * intent it started.
 */
package fr.lantabex.pulsar.insurancesb2b

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.appcommon.openExtraMenuEntry
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuFeatures
import fr.lantabex.pulsar.insurancesb2b.configuration.getInsurancesB2BModule
import fr.lantabex.pulsar.insurancesb2b.ui.main.InsuranceB2BUiModel
import fr.lantabex.pulsar.insurancesb2b.ui.main.InsurancesB2BMainActivity
import fr.lantabex.pulsar.insurancesb2b.ui.main.adapters.InsuranceB2BMainListRow
import fr.lantabex.pulsar.insurancessdk.configuration.getInsurancesSdkModule
import fr.lantabex.pulsar.insurancessdk.ui.details.InsuranceDetailsActivity
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 1: the B2B insurance list against the stand-in, opened by the extra menu's B2B insurance
 * entry: its contracts sorted and grouped, reloaded on every resume; a tap opens the contract's
 * details.
 */
@RunWith(RobolectricTestRunner::class)
class InsurancesB2BTest {

    /**
     * Only the insurances SDK and B2B Koin modules are loaded, and no module configuration is
     * registered.
     */
    @get:Rule
    val bank = PulsarStandIn({ listOf(getInsurancesSdkModule(), getInsurancesB2BModule()) }, { emptyList() })

    @Test
    fun listsTheContractsReloadsOnResumeAndOpensTheDetails() {
        val loads = mutableListOf<String>()
        // Loaded before launch so the screen gets the recording TagManager; each trackPage call
        // adds its campaign to loads.
        loadKoinModules(module {
            single<TagManager> {
                object : TagManager() {
                    override fun trackPage(campaign: String, vararg customData: Pair<String, String>) { loads += campaign }
                }
            }
        })
        // The intent comes from the extra menu's B2B insurance entry, so the screen is reached the
        // way a user reaches it.
        val controller = launch<InsurancesB2BMainActivity>(openExtraMenuEntry(ExtraMenuFeatures.EXTRA_MENU_FEATURE_INSURANCE_B2B))
        val screen = controller.get()
        val list = screen.view<RecyclerView>(R.id.insuranceB2BMainList)
        waitUntil { list.rows().isNotEmpty() }
        val contracts = bank.read("/bapi/insurance/v1/contracts").asJsonObject["items"].asJsonArray.map { it.asJsonObject }
        val rows = list.rows().map { (it as InsuranceB2BMainListRow.WrapperUIModel).insuranceUiModel }
        // The display order that the ordering rules give for the rule's contracts.
        assertEquals(listOf("MOT-5520031", "AUT-8801220", "PRV-3300912", "LOC-2201990", "MRP-2201457"), rows.map { it.id })
        // IDs and owners are compared as sets because the server order differs from the display
        // order.
        assertEquals(contracts.map { it["id"].asString to it["owner"].asString }.toSet(), rows.map { it.id to it.owner }.toSet())
        // Only the third contract has no picto.
        assertEquals(listOf(false, false, true, false, false), rows.map { it.picto == null })
        // One tracked page so far, from the first load.
        assertEquals(1, loads.size)

        // Pausing and resuming must reload the list, which shows as a second tracked page.
        controller.pause().resume()
        waitUntil { loads.size == 2 }

        list.clickRow(0)
        // The tap starts the details activity; the test then launches it from that intent.
        val details = shadowOf(screen).nextStartedActivity
        assertEquals(InsuranceDetailsActivity::class.java.name, details.component!!.className)
        val detailsScreen = launch<InsuranceDetailsActivity>(details).get()
        // The label is filled after the details load, so the test waits until it is not empty.
        waitUntil { detailsScreen.view<TextView>(R.id.label).text.isNotEmpty() }
        assertEquals("Deux-roues utilitaire", detailsScreen.view<TextView>(R.id.label).text.toString())
        // The picto is copied from the row itself, so this checks only the ID, label and owner of
        // the first contract.
        assertEquals(InsuranceB2BUiModel("MOT-5520031", "Deux-roues utilitaire", "Claire Martin", rows[0].picto), rows[0])
    }
}
