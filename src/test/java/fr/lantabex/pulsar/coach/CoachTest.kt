/*
 * Drives the coach module's balance-alert screens under Robolectric and reads the bank rule's
 * alerts endpoint back after each screen finishes, to check what was stored. Each alert scenario
 * opens the amount settings screen by alert index, or opens a new alert through the settings menu.
 * It then edits the fields and waits until the screen is finishing, so the stored list is read
 * only after the save or delete went through. A separate test builds the coach menu adapters
 * directly in a bare activity to check their bound texts and their click callback.
 */
package fr.lantabex.pulsar.coach

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.clickFirst
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.coach.configuration.getCoachModule
import fr.lantabex.pulsar.coach.configuration.getCoachModuleConfiguration
import fr.lantabex.pulsar.coach.ui.accountchoice.CoachAccountChoiceActivity
import fr.lantabex.pulsar.coach.ui.controller.createAccountAmountSettingsIntent
import fr.lantabex.pulsar.coach.ui.notifications.accountamount.CoachNotificationsAccountAmountSettingsActivity
import fr.lantabex.pulsar.coach.ui.notifications.common.adapters.CoachNotificationsMenuTitleWarningAdapter
import fr.lantabex.pulsar.coach.ui.notifications.common.adapters.CoachNotificationsMenuTransactionsItemAdapter
import fr.lantabex.pulsar.coach.ui.notifications.common.adapters.NotificationTransactionsItem
import fr.lantabex.pulsar.coach.ui.notifications.common.adapters.NotificationTransactionsItemData
import fr.lantabex.pulsar.coach.ui.notifications.common.adapters.TitleWarningItemData
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.nextStartedScreen
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.settings.ui.main.SettingsActivity
import fr.lantabex.pulsar.settings.ui.main.adapters.ActionType
import fr.lantabex.pulsar.settings.ui.main.adapters.LabelDetailEntry
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 2: a balance alert changed, created (from the settings' alerts row, on one of the accounts an
 * alert can watch) and deleted through its settings screen, as the stand-in then answers; the coach
 * menu rows; plus the save button's rules.
 */
@RunWith(RobolectricTestRunner::class)
class CoachTest {

    /**
     * Passes the coach module and its configuration as lambdas, so they are created only when the
     * rule calls them.
     */
    @get:Rule
    val bank = PulsarStandIn({ listOf(getCoachModule()) }, { listOf(getCoachModuleConfiguration()) })

    /**
     * Reads the stored balance alerts as JSON objects, in the order of the response's items array.
     * Tests compare screen fields and saved values against this list.
     */
    private fun alerts() = bank.read("/bapi/coach/v1/balanceAlerts").asJsonObject["items"].asJsonArray.map { it.asJsonObject }

    private fun settings(index: Int): CoachNotificationsAccountAmountSettingsActivity {
        // Opens the amount settings screen for the alert at this index; -1 is used below for a
        // screen with no existing alert.
        val screen = launch<CoachNotificationsAccountAmountSettingsActivity>(RuntimeEnvironment.getApplication().createAccountAmountSettingsIntent(index)).get()
        // Returns only once the type radio group has children, so callers never check or click
        // types on an empty group.
        waitUntil { screen.view<RadioGroup>(R.id.type_radio_group).childCount > 0 }
        return screen
    }

    /**
     * Gives the save button as a plain View, so tests can read isEnabled and click it.
     */
    private fun Activity.save() = view<View>(R.id.save_choice_button)

    /** The settings menu's alerts row: the settings of a new alert it opens. */
    private fun settingsAlertsRow(): CoachNotificationsAccountAmountSettingsActivity {
        val menu = launch<SettingsActivity>(Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java)).get()
        // Clicks the first settings row that is a notifications LabelDetailEntry, then launches
        // the screen that click started.
        menu.view<RecyclerView>(R.id.settings_list).clickFirst { it is LabelDetailEntry && it.actionType == ActionType.NOTIFICATIONS }
        val screen = launch<CoachNotificationsAccountAmountSettingsActivity>(menu.nextStartedScreen()).get()
        waitUntil { screen.view<RadioGroup>(R.id.type_radio_group).childCount > 0 }
        return screen
    }

    @Test
    fun alertIsChangedCreatedAndDeleted() {
        val first = settings(0)
        // The screen for index 0 is filled with the stored amount, written as a whole number.
        assertEquals(alerts()[0]["amount"].asInt.toString(), first.view<EditText>(R.id.amount_edit_text).text.toString())
        // While the values are unchanged, save stays disabled.
        assertFalse(first.save().isEnabled)
        first.view<EditText>(R.id.amount_edit_text).setText("800")
        first.save().performClick()
        // Waiting for isFinishing makes the next alerts read happen after the save reached the
        // bank rule; alert 0 then holds 800.
        waitUntil { first.isFinishing }
        assertEquals(800, alerts()[0]["amount"].asInt)

        val created = settingsAlertsRow()
        // A screen opened from the menu has no alert yet, so it hides the delete button.
        assertEquals(View.GONE, created.view<View>(R.id.delete_button).visibility)
        created.view<ViewGroup>(R.id.choice_account).performClick()
        // Clicking the account row starts the account choice for a result; that request's intent
        // is launched as its own activity below.
        val request = shadowOf(created).nextStartedActivityForResult
        val choice = launch<CoachAccountChoiceActivity>(request.intent).get()
        // The choice screen's ListView is the content's first child. Its adapter is only set
        // later, hence the wait.
        val list = choice.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
        waitUntil { list.adapter != null }
        // the euro accounts; the funding contracts (three with no label of their own) and the dollar account are not offered
        assertEquals(listOf("Compte courant pro", "Compte de dépôt"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        // Row 1 is the second euro account, Compte de dépôt.
        shadowOf(list).performItemClick(1)
        // Hands the choice's result code back with no data Intent. The detail text checked next
        // shows that the settings screen still learns the chosen account.
        shadowOf(created).receiveResult(request.intent, shadowOf(choice).resultCode, null)
        assertEquals("Compte de dépôt", created.view<ViewGroup>(R.id.choice_account).findViewById<TextView>(R.id.detail)!!.text.toString())
        created.view<EditText>(R.id.amount_edit_text).setText("-200")
        // RadioGroup.check takes a child id. As the last test shows, id 2 checks the child at
        // position 1, so id 1 here selects the first type, which is saved as BELOW.
        created.view<RadioGroup>(R.id.type_radio_group).check(1)
        created.save().performClick()
        waitUntil { created.isFinishing }
        val added = alerts().last()
        // The new alert is appended last, carrying the deposit account's id and the amount and
        // type as strings: -200 and BELOW.
        assertEquals(listOf("08001234502", "-200", "BELOW"), listOf(added["accountId"].asString, added["amount"].asString, added["type"].asString))

        val second = settings(1)
        second.view<View>(R.id.delete_button).performClick()
        waitUntil { second.isFinishing }
        // Deleting alert 1 leaves index values 0 and 2: the entry stored under 1 is gone and the
        // others keep their index values.
        assertEquals(listOf(0, 2), alerts().map { it["index"].asInt })
    }

    @Test
    fun saveNeedsAnAccountAWholeAmountAndAType() {
        // Index -1 opens a screen with no alert and no chosen account.
        val screen = settings(-1)
        val amount = screen.view<EditText>(R.id.amount_edit_text)
        amount.setText("abc")
        // A non-numeric amount shows the information error under the save button.
        assertEquals(View.VISIBLE, screen.view<View>(R.id.save_choice_button_information_error).visibility)
        amount.setText("150")
        screen.view<RadioGroup>(R.id.type_radio_group).check(2)
        // With a whole amount and a type but no account, save stays disabled.
        assertFalse(screen.save().isEnabled)
        val types = screen.view<RadioGroup>(R.id.type_radio_group)
        // Confirms that check(2) selected the radio button at position 1.
        assertTrue((types.getChildAt(1) as RadioButton).isChecked)
    }

    /**
     * Minimal implementations of the adapters' data interfaces, holding only the string resources
     * and the item those adapters bind.
     */
    private class Section(override val title: Int, override val warningMessage: Int) : TitleWarningItemData
    private class Row(override val item: NotificationTransactionsItem) : NotificationTransactionsItemData

    @Test
    fun menuRowsShowTheirTextsAndHandBackTheirId() {
        // A bare activity with no layout of its own hosts the list.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicked = mutableListOf<Any?>()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // Attaching the list to the activity's content lets it be laid out, so view holders exist
        // for positions 0 and 1 below.
        activity.setContentView(FrameLayout(activity).apply { addView(list) })
        // One adapter per position: the titled warning section at 0 and the transaction row at 1.
        // The row's click lambda records whatever the row hands back.
        list.adapter = GenericRecyclerViewAdapter(listOf(
            CoachNotificationsMenuTitleWarningAdapter(Section(R.string.coach_module_name, R.string.coach_notifications_load_error)),
            CoachNotificationsMenuTransactionsItemAdapter(Row(NotificationTransactionsItem(stringFactoryOf("Solde"), "1 000 €", null, "alert-0"))) { clicked += it }
        ))
        list.clickRow(1)
        // The row click hands back the item's last constructor argument, alert-0, exactly once.
        assertEquals(listOf<Any?>("alert-0"), clicked)
        val section = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The section binds the warning resource passed as its second argument.
        assertEquals(activity.getString(R.string.coach_notifications_load_error), section.findViewById<TextView>(R.id.warning_message)!!.text.toString())
        assertEquals("1 000 €", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.value)!!.text.toString())
    }
}
