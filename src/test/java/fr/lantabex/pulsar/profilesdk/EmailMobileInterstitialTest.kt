/*
 * Tests the two professional e-mail interstitials. show registers both handlers, picks the single
 * one claiming a server code, and hosts its fragment, created with ack id "ACK-7", in a bare
 * AppCompatActivity. For EMAIL_PRO_UPDATE, the right action with the e-mail flag on starts
 * EmailUpdateActivity for a result, and an OK result finishes the host; the left action just
 * finishes. For EMAIL_PRO_CREATE, the secondary action starts the incitement screen, and the left
 * action opens the operatory-mode screen and finishes.
 */
package fr.lantabex.pulsar.profilesdk

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import fr.lantabex.pulsar.profilesdk.configuration.ProfileSdkFeatures
import fr.lantabex.pulsar.profilesdk.configuration.getProfileSdkModuleConfiguration
import fr.lantabex.pulsar.profilesdk.ui.interstitial.emailmobile.EmailMobileInterstitialHandler
import fr.lantabex.pulsar.profilesdk.ui.media.email.help.EmailOperatoryModeActivity
import fr.lantabex.pulsar.profilesdk.ui.media.email.incitement.EmailIncitementActivity
import fr.lantabex.pulsar.profilesdk.ui.media.email.main.EmailUpdateActivity
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.interstitial.InterstitialHandler
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 5: the professional e-mail interstitials the app registers, shown for their server codes,
 * with the stand-in's user and e-mail.
 */
@RunWith(RobolectricTestRunner::class)
class EmailMobileInterstitialTest {

    @get:Rule
    val bank = ProfileStandIn()

    private val proEmail get() = bank.medias().first { it.startsWith("EMAIL PROFESSIONAL") }.substringAfterLast(" ")

    private fun show(code: String): AppCompatActivity {
        // Registered on each call; single throws if no handler or more than one handler claims the
        // code.
        PulsarSDK.setInterstitialHandlers(
            EmailMobileInterstitialHandler.EmailProCreateHandler(),
            EmailMobileInterstitialHandler.EmailProUpdateHandler()
        )
        val handler: InterstitialHandler = PulsarSDK.interstitialHandlers.single { it.canHandle(code) }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is applied before setup creates the activity, because Material widgets need a
        // MaterialComponents theme when they are inflated.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val host = controller.setup().get()
        // commitNow attaches the fragment synchronously, so its views can be looked up right away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, handler.createFragment("ACK-7")).commitNow()
        // The greeting is filled asynchronously; its text marks the fragment as loaded.
        waitUntil { host.view<TextView>(R.id.greeting).text.isNotEmpty() }
        return host
    }

    @Test
    fun updateShowsTheProEmailThenChangesOrConfirmsIt() {
        val host = show("EMAIL_PRO_UPDATE")
        assertEquals(host.getString(R.string.interstitial_greeting_with_name, "Claire"), host.view<TextView>(R.id.greeting).text.toString())
        assertEquals(host.getString(R.string.interstitial_email_title), host.view<Toolbar>(R.id.toolbar).title)
        assertEquals(proEmail, host.view<TextView>(R.id.media_value).text.toString())

        val change = host.view<Button>(R.id.right_action)
        assertEquals(host.getString(R.string.interstitial_update_primary), change.text.toString())
        // The flag is on only around the click; the started intent is already recorded when the
        // flag goes off again.
        getProfileSdkModuleConfiguration().setFeature(ProfileSdkFeatures.PROFILE_FEATURE_EMAIL, true)
        change.performClick()
        getProfileSdkModuleConfiguration().setFeature(ProfileSdkFeatures.PROFILE_FEATURE_EMAIL, false)
        // The update screen is started for a result, so the intent is taken from the for-result
        // queue.
        val update = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(EmailUpdateActivity::class.java.name, update.component!!.className)
        // The e-mail is read as a CharSequence extra; the ack id is read as a String.
        assertEquals(proEmail, update.getCharSequenceExtra("PROFILE_SDK_EMAIL_INFO_USER").toString())
        assertEquals("ACK-7", update.getStringExtra("EXTRA_NOTIFICATION_ACK_ID"))
        // Delivering RESULT_OK back to the host is what makes it finish.
        shadowOf(host).receiveResult(update, Activity.RESULT_OK, null)
        assertTrue(host.isFinishing)

        // A new host, with the handlers registered again, for the left-action path.
        val again = show("EMAIL_PRO_UPDATE")
        again.view<Button>(R.id.left_action).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun creationTellsWhyWithTheEmailUnderTheEmailKeyOrExplainsTheChange() {
        val host = show("EMAIL_PRO_CREATE")
        assertEquals(host.getString(R.string.interstitial_email_create_primary), host.view<Button>(R.id.left_action).text.toString())
        val why = host.view<Button>(R.id.secondary_action)
        assertEquals(host.getString(R.string.interstitial_create_secondary), why.text.toString())
        why.performClick()
        // The explanation screen is also started for a result, and it receives the professional
        // e-mail.
        val incitement = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(EmailIncitementActivity::class.java.name, incitement.component!!.className)
        assertEquals(proEmail, incitement.getCharSequenceExtra("PROFILE_SDK_EMAIL_INFO_USER").toString())

        // In create mode, the left action both starts the operatory-mode screen and finishes the
        // host.
        host.view<Button>(R.id.left_action).performClick()
        assertEquals(EmailOperatoryModeActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertTrue(host.isFinishing)
    }
}
