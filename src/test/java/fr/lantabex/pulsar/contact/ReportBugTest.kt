/*
 * Runs the contact module's two-step bug report under Robolectric. The first step is a description
 * screen with three picture slots; the second is a send screen that builds a mail and starts it
 * through a chooser. Pictures are picked by answering the picker request with a content URI and a
 * MIME type. Each screen is reached by launching the intent the previous screen started. The
 * authenticated flag on the bank rule's session is set before each send screen, and in the last
 * test it is changed afterwards to choose where a session timeout leads.
 */
package fr.lantabex.pulsar.contact

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.contact.configuration.getContactModule
import fr.lantabex.pulsar.contact.configuration.getContactModuleConfiguration
import fr.lantabex.pulsar.contact.ui.reportbug.issuedescription.ReportBugIssueDescriptionActivity
import fr.lantabex.pulsar.contact.ui.reportbug.send.ReportBugSendActivity
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Stands for the screens of other modules that the report flow leaves to. */
class ReportBugExitActivity : Activity()

/**
 * Job 3: describe the bug with pictures, then give its context and mail it; plus the rules of
 * both steps.
 */
@RunWith(RobolectricTestRunner::class)
class ReportBugTest {

    /**
     * Maps the two navigation keys that the report flow leaves through to the empty exit activity,
     * so those destinations resolve to an activity in this test.
     */
    private val exits = ModuleConfiguration(
        "exits", stringFactoryOf("exits"),
        destinations = mapOf(
            NavigationKey.CONTACT_MAIN to ReportBugExitActivity::class.java,
            NavigationKey.LOGIN_ASSISTANCE to ReportBugExitActivity::class.java
        )
    )

    /**
     * Builds the contact module, the exits configuration and the contact configuration through
     * lambdas.
     */
    @get:Rule
    val bank = PulsarStandIn({ listOf(getContactModule()) }, { listOf(exits, getContactModuleConfiguration()) })

    /**
     * Uses a getter, so each use reads the current application.
     */
    private val application get() = RuntimeEnvironment.getApplication()

    private fun describe(text: String): ReportBugIssueDescriptionActivity {
        // Launches a fresh description screen and types the given text; the continue button's
        // rules are then judged against that text.
        val screen = launch<ReportBugIssueDescriptionActivity>(Intent(application, ReportBugIssueDescriptionActivity::class.java)).get()
        screen.view<EditText>(R.id.report_bug_description).setText(text)
        return screen
    }

    private fun ReportBugIssueDescriptionActivity.pick(uri: String, type: String) {
        // Clicks the last picture button, which is the free slot while fewer than three pictures
        // are held. It then answers the picker request with RESULT_OK and an Intent carrying the
        // URI and MIME type.
        pictureButtons().last().performClick()
        val request = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setDataAndType(Uri.parse(uri), type))
    }

    /**
     * Picture slots are the Buttons inside report_bug_pictures, in order; the cast fails if any
     * child is not a Button.
     */
    private fun Activity.pictureButtons() = view<LinearLayout>(R.id.report_bug_pictures).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as Button }
    }

    private fun sendScreen(): ReportBugSendActivity {
        // The send screen is always reached as an authenticated user; the last test changes the
        // flag only afterwards.
        bank.configuration.session.authenticated = true
        val described = describe("The transfer screen freezes on confirm")
        described.view<View>(R.id.report_bug_continue_button).performClick()
        // peek leaves the started intent queued, so nextStartedActivity can still take it on the
        // next line.
        waitUntil { shadowOf(described).peekNextStartedActivity() != null }
        return launch<ReportBugSendActivity>(shadowOf(described).nextStartedActivity).get()
    }

    @Test
    fun describedReportIsMailedWithItsContext() {
        bank.configuration.session.authenticated = true
        val described = describe("The transfer screen freezes on confirm")
        described.pick("content://shots/1", "image/png")
        described.view<View>(R.id.report_bug_continue_button).performClick()
        waitUntil { shadowOf(described).peekNextStartedActivity() != null }
        val send = launch<ReportBugSendActivity>(shadowOf(described).nextStartedActivity).get()

        // Ids 3 and 2 select the choices whose texts are checked below: always for the frequency
        // and no for the website.
        send.view<RadioGroup>(R.id.report_bug_issue_frequency).check(3)
        send.view<RadioGroup>(R.id.report_bug_send_website).check(2)
        send.view<CheckBox>(R.id.report_bug_send_connection_wifi).isChecked = true
        send.view<View>(R.id.report_bug_send_button).performClick()

        // The send button starts a chooser for a result, and the mail itself is the Intent held in
        // its EXTRA_INTENT.
        val mail = shadowOf(send).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(send.getString(R.string.report_bug_mail_recipient)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // Passing the body as the assertion message prints it when a part is missing.
        listOf("The transfer screen freezes on confirm", send.getString(R.string.report_bug_frequency_always),
            send.getString(R.string.report_bug_website_no), send.getString(R.string.report_bug_connection_wifi)
        ).forEach { assertTrue(body, body.contains(it)) }
        // The picked picture is attached as the mail's stream.
        assertEquals(Uri.parse("content://shots/1"), mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun descriptionMustBeChangedAndLongEnough() {
        // A 9-character description is too short.
        val screen = describe("too short")
        val next = screen.view<View>(R.id.report_bug_continue_button)
        assertFalse(next.isEnabled)
        // The screen's default description text is refused as well.
        screen.view<EditText>(R.id.report_bug_description).setText(screen.getString(R.string.report_bug_default_description))
        assertFalse(next.isEnabled)
        // A 15-character description passes.
        screen.view<EditText>(R.id.report_bug_description).setText("fifteen chars!!")
        assertTrue(next.isEnabled)
    }

    @Test
    fun picturesAreImagesWithoutDuplicatesAndAtMostThree() {
        val screen = describe("The transfer screen freezes on confirm")
        // The screen starts with three buttons, so the button count is not the number of pictures
        // held.
        assertEquals(3, screen.pictureButtons().size)
        screen.pick("content://shots/1", "image/png")
        // Picking the same URI again and picking a PDF are both ignored, so only the first slot
        // then holds a picture.
        screen.pick("content://shots/1", "image/png")
        screen.pick("content://docs/1", "application/pdf")
        assertEquals(listOf(true, false, false), screen.pictureButtons().map { it.text.contains("1") })
        screen.pick("content://shots/2", "image/jpeg")
        screen.pick("content://shots/3", "image/jpeg")
        // After two more images, all three slots hold pictures and none offers adding; the count
        // never grows past three.
        assertEquals(3, screen.pictureButtons().size)
        assertTrue(screen.pictureButtons().all { it.text != screen.getString(R.string.report_bug_add_picture) })
        // Clicking a held picture frees a slot, and the add text comes back on the last button.
        screen.pictureButtons().first().performClick()
        assertEquals(screen.getString(R.string.report_bug_add_picture), screen.pictureButtons().last().text)
    }

    @Test
    fun sendingShowsWhatIsMissingAndNothingLeaves() {
        val send = sendScreen()
        // Sending with nothing chosen shows the problem, internet and connection errors but not
        // the date error.
        send.view<View>(R.id.report_bug_send_button).performClick()
        listOf(R.id.report_bug_error_problem, R.id.report_bug_error_internet, R.id.report_bug_error_connection)
            .forEach { assertEquals(View.VISIBLE, send.view<View>(it).visibility) }
        assertEquals(View.GONE, send.view<View>(R.id.report_bug_error_date).visibility)
        // generateSequence drains every queued started intent until null; none may be a chooser,
        // so no mail was started.
        assertTrue(generateSequence { shadowOf(send).nextStartedActivity }.none { it.action == Intent.ACTION_CHOOSER })
    }

    @Test
    fun leavingGoesHomeWhenAuthenticatedElseToLoginAssistance() {
        // Each pair gives the authenticated flag and the navigation key that a timeout should lead
        // to.
        listOf(true to NavigationKey.CONTACT_MAIN, false to NavigationKey.LOGIN_ASSISTANCE).forEach { (authenticated, key) ->
            val send = sendScreen()
            // The flag is set after sendScreen, because sendScreen sets it to true.
            bank.configuration.session.authenticated = authenticated
            PulsarSDK.onSessionTimeOut(send)
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            // Idling the main looper runs the work queued by the dialog click before the started
            // intents are read.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // last() takes the final started intent after draining the queue, and throws if
            // nothing was started.
            val started = generateSequence { shadowOf(send).nextStartedActivity }.last()
            // The destination is read from the NAVIGATION_KEY extra as a serialized enum.
            assertEquals(key, started.getSerializableExtra("fr.lantabex.pulsar.NAVIGATION_KEY"))
        }
    }
}
