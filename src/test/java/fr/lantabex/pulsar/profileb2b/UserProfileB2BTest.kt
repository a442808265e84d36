package fr.lantabex.pulsar.profileb2b

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.profileb2b.ui.main.UserProfileB2BActivity
import fr.lantabex.pulsar.profilesdk.ProfileStandIn
import fr.lantabex.pulsar.profilesdk.configuration.ProfileSdkFeatures
import fr.lantabex.pulsar.profilesdk.configuration.getProfileSdkModuleConfiguration
import fr.lantabex.pulsar.profilesdk.ui.media.email.help.EmailOperatoryModeActivity
import fr.lantabex.pulsar.profilesdk.ui.media.email.main.EmailUpdateActivity
import fr.lantabex.pulsar.sdk.datasource.ecr.RiskCollectLauncher
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterManager
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 5: the B2B profile, opened through PROFILE_MAIN, shows the stand-in's user, bank and
 * professional medias; each contact row leads where the flags say.
 */
@RunWith(RobolectricTestRunner::class)
class UserProfileB2BTest {

    @get:Rule
    val bank = ProfileStandIn()

    /**
     * Reads a view's text as a String so it can be compared with assertEquals.
     */
    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    @Test
    fun profileShowsTheUserAndItsContactRowsLeadToTheirScreens() {
        // Loads the digital parameters synchronously before navigation; the expected bank name
        // below is read from the same parameters endpoint.
        GlobalContext.get().get<DigitalParameterManager>().loadParameters().blockingAwait()
        // A baseline rather than zero, since one launch already happened; the final check expects
        // exactly one more.
        val launches = GlobalContext.get().get<RiskCollectLauncher>().launches // the app's start launched one
        // Set before the profile opens; the secondary identifier "7" is expected back as "007" in
        // the identifier row.
        bank.configuration.userParameters.userId = "0045871203"
        bank.configuration.userParameters.loginConfiguration.secondaryIdentifier = "7"
        // A bare activity serves as caller; navigate records a started intent on its shadow, which
        // launch then turns into the profile activity.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlobalContext.get().get<NavigationRouter>().navigate(caller, NavigationKey.PROFILE_MAIN)
        val profile = launch<UserProfileB2BActivity>(shadowOf(caller).nextStartedActivity).get()

        val user = bank.read("/wapi/2.0/profil").asJsonObject
        // The profile fills its rows asynchronously, so the test waits for the name before
        // asserting anything.
        waitUntil { profile.text(R.id.profile_b2b_name).isNotEmpty() }
        assertEquals(user["fullName"].asString, profile.text(R.id.profile_b2b_name))
        assertEquals(user["companyName"].asString, profile.text(R.id.profile_b2b_company))
        assertEquals(profile.getString(R.string.h, "0045871203", "007"), profile.text(R.id.profile_b2b_identifier))
        // Picks the bank whose code is "13807" from the parameters; first throws if no such bank
        // is listed.
        val bankName = bank.read("/bapi/digitalParameters/v1/parameters").asJsonObject.getAsJsonArray("banks")
            .map { it.asJsonObject }.first { it["code"].asString == "13807" }["name"].asString
        assertEquals(bankName, profile.text(R.id.profile_b2b_bank))

        val rows = profile.view<LinearLayout>(R.id.profile_b2b_contacts)
        val media = bank.medias()
        // The expected row order is R.string.i, then e-mail, then mobile; each value is the last
        // space-separated word of a "TYPE USAGE value" media string.
        assertEquals(
            listOf(
                profile.getString(R.string.i),
                profile.getString(R.string.profile_b2b_email_row, media.first { it.startsWith("EMAIL PROFESSIONAL") }.substringAfterLast(" ")),
                profile.getString(R.string.profile_b2b_mobile_row, media.first { it.startsWith("MOBILE PROFESSIONAL") }.substringAfterLast(" "))
            ),
            (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        )

        // Child 2 is the mobile row, which answers with a dialog rather than a new screen.
        rows.getChildAt(2).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(profile.getString(R.string.c), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())

        // With the e-mail flag off, the e-mail row leads to the operatory-mode screen.
        rows.getChildAt(1).performClick()
        // peek leaves the intent queued; nextStartedActivity then consumes it, so the next wait
        // only succeeds on a new start.
        waitUntil { shadowOf(profile).peekNextStartedActivity() != null }
        assertEquals(EmailOperatoryModeActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)

        // Turned on only for the second click; the test turns it back off at its end.
        getProfileSdkModuleConfiguration().setFeature(ProfileSdkFeatures.PROFILE_FEATURE_EMAIL, true)
        rows.getChildAt(1).performClick()
        waitUntil { shadowOf(profile).peekNextStartedActivity() != null }
        val update = shadowOf(profile).nextStartedActivity
        assertEquals(EmailUpdateActivity::class.java.name, update.component!!.className)
        assertEquals(media.first { it.startsWith("EMAIL PROFESSIONAL") }.substringAfterLast(" "), update.getStringExtra("PROFILE_SDK_EMAIL_INFO_USER"))
        // The update path must trigger exactly one risk-collect launch.
        assertEquals(launches + 1, GlobalContext.get().get<RiskCollectLauncher>().launches)
        getProfileSdkModuleConfiguration().setFeature(ProfileSdkFeatures.PROFILE_FEATURE_EMAIL, false)
    }
}
