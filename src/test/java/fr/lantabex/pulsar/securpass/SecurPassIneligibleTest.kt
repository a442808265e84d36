/*
 * Sets a status on the mock settings screen and saves it. A fresh settings screen must then show
 * it again, and the ineligible screen must act on it. The extra cards configuration maps
 * CARDS_MANAGE to plain Activity, which gives the ineligible screen's primary button a destination
 * the test can name.
 */
package fr.lantabex.pulsar.securpass

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.securpass.configuration.getSecurPassModule
import fr.lantabex.pulsar.securpass.configuration.getSecurPassModuleConfiguration
import fr.lantabex.pulsar.securpass.ui.ineligible.SecurPassIneligibleActivity
import fr.lantabex.pulsar.securpass.ui.mocksettings.MockSettingsActivity
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 4: the status set on the mock settings screen is stored, read back, and decides the
 * ineligible screen (a missing card offers the cards screen).
 */
@RunWith(RobolectricTestRunner::class)
class SecurPassIneligibleTest {

    /**
     * The last assertion compares the started component against this Activity class.
     */
    private val cards = ModuleConfiguration("cards-test", stringFactoryOf("cards"), destinations = mapOf(NavigationKey.CARDS_MANAGE to Activity::class.java))

    @get:Rule
    val bank = PulsarStandIn({ listOf(getSecurPassModule()) }, { listOf(getSecurPassModuleConfiguration(), cards) })

    @Test
    fun mockStatusIsStoredAndDecidesTheIneligibleScreen() {
        val app = RuntimeEnvironment.getApplication()
        val settings = launch<MockSettingsActivity>(Intent(app, MockSettingsActivity::class.java)).get()
        // Blocked status, card switch off and usage switch on; the card switch being off is what
        // leads to the card-missing text later.
        settings.view<android.widget.RadioButton>(R.id.radio_blocked).isChecked = true
        settings.view<android.widget.CompoundButton>(R.id.card_switch).isChecked = false
        settings.view<android.widget.CompoundButton>(R.id.usage_switch).isChecked = true
        settings.view<Button>(R.id.save_button).performClick()
        // This button opens a dialog sheet; the first non-CheckBox button in it is clicked next.
        settings.view<Button>(R.id.transaction_types_button).performClick()
        // The walk goes level by level over the sheet's view tree and stops when a level has no
        // children. CheckBox extends Button, so it is filtered out to reach the first plain
        // Button.
        val sheet = ShadowDialog.getLatestDialog()
        (sheet.window!!.decorView as android.view.ViewGroup).let { root ->
            generateSequence(listOf<android.view.View>(root)) { level -> level.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
                .flatten().filterIsInstance<Button>().first { it !is android.widget.CheckBox }.performClick()
        }

        // Read back on a new screen, as stored
        val reopened = launch<MockSettingsActivity>(Intent(app, MockSettingsActivity::class.java)).get()
        // A new activity instance carries no view state from the first, so these checked states
        // can only come from what was saved.
        assertTrue(reopened.view<android.widget.RadioButton>(R.id.radio_blocked).isChecked)
        assertTrue(!reopened.view<android.widget.CompoundButton>(R.id.card_switch).isChecked)

        val ineligible = launch<SecurPassIneligibleActivity>(Intent(app, SecurPassIneligibleActivity::class.java)).get()
        // The description is filled asynchronously; the test waits for non-empty text before
        // comparing it.
        waitUntil { ineligible.view<TextView>(R.id.description).text.isNotEmpty() }
        assertEquals(ineligible.getString(R.string.securpass_ineligible_card_missing), ineligible.view<TextView>(R.id.description).text.toString())
        ineligible.view<Button>(R.id.primary_button).performClick()
        // The primary button leads to the CARDS_MANAGE destination registered above and finishes
        // the ineligible screen.
        assertEquals(Activity::class.java.name, shadowOf(ineligible).nextStartedActivity.component!!.className)
        assertTrue(ineligible.isFinishing)
    }
}
