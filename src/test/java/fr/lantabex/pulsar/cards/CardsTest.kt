/*
 * Tests the cards screens against the bank rule: card management reached through the navigation
 * router, the limits overview it opens, and the limit-modification form. Assertions read the
 * stored JSON back with bank.read to check that a change made in the UI reached the bank.
 * waitUntil waits for asynchronous loads instead of a fixed delay. When a screen starts another
 * screen, the test takes the intent that Robolectric recorded and builds the next activity from
 * it.
 */
package fr.lantabex.pulsar.cards

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.cards.configuration.getCardModule
import fr.lantabex.pulsar.cards.configuration.getCardModuleConfiguration
import fr.lantabex.pulsar.cards.ui.thresholds.balance.ThresholdsBalanceActivity
import fr.lantabex.pulsar.cards.ui.thresholds.modification.ThresholdsModificationActivity
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 1: the cards tab's card management (cards, lock, the chosen card kept shown after it) and
 * the limits overview with its raise; plus the limits' rules.
 */
@RunWith(RobolectricTestRunner::class)
class CardsTest {

    /**
     * Only the card module and its configuration are loaded.
     */
    @get:Rule
    val bank = PulsarStandIn({ listOf(getCardModule()) }, { listOf(getCardModuleConfiguration()) })

    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Reads the stored thresholds of one card as a JSON object, keyed by "payment" and
     * "withdrawal", each with "used" and "limit".
     */
    private fun thresholds(card: String) = bank.read("/bapi/card/v1/cards/$card/thresholds").asJsonObject

    /**
     * navigate needs an activity to start from, so a bare Activity is set up as host. The extras
     * are wrapped in NavigationParameters, and the started intent is then popped and built with
     * its concrete class.
     */
    private fun open(key: NavigationKey, extras: android.os.Bundle? = null): Activity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlobalContext.get().get<NavigationRouter>().navigate(home, key, NavigationParameters(navigationParameters = extras))
        val started = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup().get()
    }

    /**
     * Waits for the management screen to start the limits screen, launches that screen, and
     * returns it once thresholds_content is VISIBLE, that is, once its data has loaded.
     */
    private fun limitsOf(manage: Activity): ThresholdsBalanceActivity {
        waitUntil { shadowOf(manage).peekNextStartedActivity() != null }
        val limits = launch<ThresholdsBalanceActivity>(shadowOf(manage).nextStartedActivity).get()
        waitUntil { limits.view<View>(R.id.thresholds_content).visibility == View.VISIBLE }
        return limits
    }

    @Test
    fun cardsTabLocksACardAndRaisesItsLimits() {
        val manage = open(NavigationKey.CARDS_MANAGE)
        // Waiting for the first card's label ensures the card list has loaded before its children
        // are counted.
        waitUntil { manage.text(R.id.card_label) == "Visa Business" }
        assertEquals(3, manage.view<LinearLayout>(R.id.card_list).childCount)
        // Locking must show up in three places: the status text, the message, and locked on
        // items[0] in the stored card list.
        manage.view<View>(R.id.card_lock_button).performClick()
        waitUntil { manage.text(R.id.card_status) == manage.getString(R.string.card_manage_status_locked) }
        assertEquals(manage.getString(R.string.card_manage_locked), manage.text(R.id.card_message))
        assertTrue(bank.read("/bapi/card/v1/cards").asJsonObject["items"].asJsonArray[0].asJsonObject["locked"].asBoolean)
        // Selects the second card, which is stored as items[1].
        manage.view<LinearLayout>(R.id.card_list).getChildAt(1).performClick()
        repeat(2) { // the second card, locked, is unlocked then locked again and stays shown
            manage.view<View>(R.id.card_lock_button).performClick()
            // Each click waits until the button is enabled again and the content is shown, so the
            // second toggle does not start while the first is still in progress.
            waitUntil { manage.view<View>(R.id.card_lock_button).isEnabled && manage.view<View>(R.id.card_content).visibility == View.VISIBLE }
        }
        // The label is still the second card after two toggles, so the selection survives the
        // reloads; the stored flag ends up locked again.
        assertEquals("Mastercard Pro", manage.text(R.id.card_label))
        assertTrue(bank.read("/bapi/card/v1/cards").asJsonObject["items"].asJsonArray[1].asJsonObject["locked"].asBoolean)
        // The limits read below are those of CB001, so the first card is selected again before the
        // thresholds button is used.
        manage.view<LinearLayout>(R.id.card_list).getChildAt(0).performClick()

        manage.view<View>(R.id.card_thresholds_button).performClick()
        val limits = limitsOf(manage)
        val payment = thresholds("CB001")["payment"].asJsonObject
        waitUntil { limits.text(R.id.payment_text).isNotEmpty() }
        // The expected text uses the stored used amount and a 3000 limit, both formatted through
        // Amount; 3000 is also the value the form shows in its payment field below.
        assertEquals(
            limits.getString(R.string.thresholds_progress_payment, Amount(payment["used"].asDouble).formatted(), Amount(3000.0).formatted()),
            limits.text(R.id.payment_text)
        )
        limits.view<View>(R.id.increase_button).performClick()
        // The raise is started for a result, so the request is read from
        // nextStartedActivityForResult rather than nextStartedActivity.
        val request = shadowOf(limits).nextStartedActivityForResult
        val modification = launch<ThresholdsModificationActivity>(request.intent).get()
        assertEquals("3000", modification.view<EditText>(R.id.payment_threshold).text.toString())
        modification.view<EditText>(R.id.payment_threshold).setText("4500")
        // After validation, the form must finish with RESULT_OK, and the stored payment limit must
        // be 4500.
        modification.view<View>(R.id.validate_button).performClick()
        waitUntil { modification.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(modification).resultCode)
        assertEquals(4500, thresholds("CB001")["payment"].asJsonObject["limit"].asInt)
        // The form and the overview are separate controllers, so the result is handed to the
        // overview by hand; the overview's payment text must then end with the new limit.
        shadowOf(limits).receiveResult(request.intent, Activity.RESULT_OK, null)
        waitUntil { limits.text(R.id.payment_text).endsWith(Amount(4500.0).formatted()) }
    }

    @Test
    fun limitsKeyOpensTheFocusedCardsLimitsWithItsNotes() {
        // The key is opened with CB002 as the focused card; the management screen is expected to
        // go straight on to that card's limits, with its end date and the derogatory note.
        val manage = open(NavigationKey.CARDS_THRESHOLDS, androidx.core.os.bundleOf("fr.lantabex.pulsar.cards.FOCUSED_CARD_ID" to "CB002"))
        val limits = limitsOf(manage)
        assertEquals(limits.getString(R.string.thresholds_balance_end_date, "30/09/2024"), limits.text(R.id.current_date_message))
        assertEquals(limits.getString(R.string.thresholds_balance_derogatory_info), limits.text(R.id.derogatory_thresholds_info))
        assertEquals(View.GONE, limits.view<View>(R.id.thresholds_temporary_container).visibility)
        assertEquals(View.GONE, limits.view<View>(R.id.withdrawal_increase_warning).visibility)
    }

    @Test
    fun minorCardCannotBeRaisedAndWithdrawalsNearTheirLimitAreWarned() {
        // The local limitsOf shadows the member one: it launches the limits screen directly with a
        // CARD_ID extra and waits for its content.
        fun limitsOf(card: String) = launch<ThresholdsBalanceActivity>(
            Intent(org.robolectric.RuntimeEnvironment.getApplication(), ThresholdsBalanceActivity::class.java)
                .putExtra("fr.lantabex.pulsar.cards.CARD_ID", card)
        ).get().also { screen -> waitUntil { screen.view<View>(R.id.thresholds_content).visibility == View.VISIBLE } }

        // For CB003 the info box is shown and the temporary container is hidden.
        val minor = limitsOf("CB003")
        assertEquals(View.VISIBLE, minor.view<View>(R.id.thresholds_info_box).visibility)
        assertEquals(View.GONE, minor.view<View>(R.id.thresholds_temporary_container).visibility)

        val withdrawal = thresholds("CB001")["withdrawal"].asJsonObject
        // This is a precondition on the stored data, not on the screen: withdrawals must be at
        // least 80 % used, so with a 500 limit the used amount must be 400 or more, before the
        // warning is expected.
        assertTrue(withdrawal["used"].asDouble / withdrawal["limit"].asDouble >= 0.8)
        val adult = limitsOf("CB001")
        assertEquals(View.VISIBLE, adult.view<View>(R.id.withdrawal_increase_warning).visibility)
        assertTrue(adult.text(R.id.withdrawal_increase_warning).contains("80"))
    }

    @Test
    fun limitsOutsideTheirRangeAreRefusedAndKept() {
        // The form is launched directly with parameters whose 3000 and 500 match the payment and
        // withdrawal limits the other tests read for CB001.
        val modification = launch<ThresholdsModificationActivity>(
            Intent(org.robolectric.RuntimeEnvironment.getApplication(), ThresholdsModificationActivity::class.java)
                .putExtra(
                    ThresholdsModificationActivity.EXTRA_PARAMETERS,
                    fr.lantabex.pulsar.cards.ui.model.thresholds.ThresholdsModificationParameters("CB001", "PERM-CB001", 3000, 500, false, false)
                )
        ).get()
        // A withdrawal limit of 9000 must be refused: the error names the withdrawalThreshold
        // field, and the stored limit stays at 500.
        modification.view<EditText>(R.id.withdrawal_threshold).setText("9000")
        modification.view<View>(R.id.validate_button).performClick()
        waitUntil { modification.text(R.id.error).isNotEmpty() }
        assertTrue(modification.text(R.id.error).contains("withdrawalThreshold"))
        assertEquals(500, thresholds("CB001")["withdrawal"].asJsonObject["limit"].asInt)
    }
}
