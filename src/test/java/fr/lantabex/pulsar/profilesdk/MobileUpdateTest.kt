package fr.lantabex.pulsar.profilesdk

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.profilesdk.domain.model.MediaUsage
import fr.lantabex.pulsar.profilesdk.domain.usecase.ProfileSdkUseCase
import fr.lantabex.pulsar.profilesdk.ui.media.mobile.main.MobileUpdateActivity
import fr.lantabex.pulsar.profilesdk.ui.media.mobile.verification.MobileVerificationActivity
import fr.lantabex.pulsar.profilesdk.ui.model.MobilePhone
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Job 5: the change of the professional mobile number against the stand-in, and of a private one
 * checked by the code texted to it; then the rules it rests on (number form, same number, foreign
 * prefix, refusal by the bank).
 */
@RunWith(RobolectricTestRunner::class)
class MobileUpdateTest {

    @get:Rule
    val bank = ProfileStandIn()

    /**
     * The current number is the last word of the "MOBILE PROFESSIONAL value" media, for example
     * "+33612345678"; the trailing true is passed into the MobilePhone extra.
     */
    private fun open(): MobileUpdateActivity {
        val current = bank.medias().first { it.startsWith("MOBILE PROFESSIONAL") }.substringAfterLast(" ")
        val intent = Intent(RuntimeEnvironment.getApplication(), MobileUpdateActivity::class.java)
            .putExtra("PROFILE_SDK_MOBILE_PHONE_INFO_USER", MobilePhone(MediaUsage.PROFESSIONAL, current, true))
        return launch<MobileUpdateActivity>(intent).get()
    }

    /**
     * Sets the field's text directly; the field's own handling may rewrite it, as the next test
     * shows.
     */
    private fun MobileUpdateActivity.type(number: String) = view<EditText>(R.id.mobile_field).setText(number)

    /**
     * Null when the input layout shows no error.
     */
    private fun MobileUpdateActivity.error() = view<TextInputLayout>(R.id.mobile_input).error?.toString()

    @Test
    fun aNewProNumberBecomesTheUsersAfterTheStepUp() {
        val screen = open()
        // The stored "+33612345678" is shown as "06 12 34 56 78".
        assertEquals(screen.getString(R.string.mobile_update_current_number, "06 12 34 56 78"), screen.view<TextView>(R.id.current_mobile_phone).text.toString())
        screen.type("0698765432")
        // The leading 0 is dropped: "0698765432" stays as "698765432" and is saved as
        // "+33698765432".
        assertEquals("698765432", screen.view<EditText>(R.id.mobile_field).text.toString())
        val validate = screen.view<Button>(R.id.validate_button)
        assertTrue(validate.isEnabled)
        validate.performClick()
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue("MOBILE PROFESSIONAL +33698765432" in bank.medias())
        assertFalse("MOBILE PROFESSIONAL +33612345678" in bank.medias())
    }

    @Test
    fun malformedSameForeignOrRefusedNumbersAreNotTaken() {
        val screen = open()
        val validate = screen.view<Button>(R.id.validate_button)
        // "512" is too short, so the button stays disabled and the error names the "+33" prefix.
        screen.type("512")
        assertFalse(validate.isEnabled)
        assertEquals(screen.getString(R.string.mobile_update_invalid_number, "+33"), screen.error())

        // "612345678" with +33 equals the current number, which is rejected as the same number.
        screen.type("612345678")
        assertFalse(validate.isEnabled)
        assertEquals(screen.getString(R.string.mobile_update_same_number), screen.error())

        // A +32 number raises a toast and empties the field instead of setting an error.
        screen.type("+32470123456")
        assertEquals(screen.getString(R.string.mobile_update_foreign_number_error), ShadowToast.getTextOfLatestToast())
        assertEquals("", screen.view<EditText>(R.id.mobile_field).text.toString())

        screen.type("699999999")
        validate.performClick()
        waitUntil { screen.view<android.view.View>(R.id.loader).isShown }
        assertFalse(screen.isFinishing)
        assertTrue("MOBILE PROFESSIONAL +33612345678" in bank.medias())
    }

    @Test
    fun aNewPrivateNumberIsTheUsersOnceTheCodeTextedToItIsTyped() {
        // Medias are loaded through the use case before the screen opens; the last assertion
        // checks that the same use case then reports the new private number.
        val profile = GlobalContext.get().get<ProfileSdkUseCase>()
        profile.getMedias().blockingGet()
        // No current-phone extra is passed; the number this path saves ends up under usage
        // PRIVATE.
        val update = launch<MobileUpdateActivity>(Intent(RuntimeEnvironment.getApplication(), MobileUpdateActivity::class.java)).get()
        update.type("687654321")
        update.view<Button>(R.id.validate_button).performClick()
        waitUntil { update.isFinishing }
        // The update screen finishes after starting verification; launch builds that screen from
        // the recorded intent.
        val screen = launch<MobileVerificationActivity>(shadowOf(update).nextStartedActivity).get()
        val code = screen.view<EditText>(R.id.code_field)
        // A wrong code sets an error on the field and stores no private media.
        code.setText("000000")
        screen.view<Button>(R.id.confirm_button).performClick()
        waitUntil { code.error != null }
        assertFalse(bank.medias().any { it.startsWith("MOBILE PRIVATE") })

        code.setText(bank.standIn.data.getAsJsonArray("texts").single().asJsonObject["code"].asString)
        screen.view<Button>(R.id.confirm_button).performClick()
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue("MOBILE PRIVATE +33687654321" in bank.medias())
        assertTrue(MobilePhone(MediaUsage.PRIVATE, "+33687654321", true) in profile.getMedias().blockingGet())
    }
}
