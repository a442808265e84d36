package fr.lantabex.pulsar.login

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.configuration.getLoginModuleConfiguration
import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.login.ui.tpp.aisp.LoginAispActivity
import fr.lantabex.pulsar.sdk.authentication.datasource.LoginUserManager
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
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView

/**
 * Job 1 and 2: sign-in on the login screen against the stand-in's sign-in server, and the
 * app-to-app sign-in of an account-reading partner from its link.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @get:Rule
    val bank = LoginStandIn()

    private fun loginIntent() = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)

    @Test
    fun wrongPasswordIsRefusedThenTheRightOneSignsInAndMemorisesTheUser() {
        val login = launch<LoginActivity>(loginIntent()).get()
        login.enterIdentifier("0045871203", memorize = true)

        // A wrong password; the refusal arrives asynchronously.
        login.typePassword("000000")
        // A user unknown to the device gets the refusal in a dialog
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(
            "Mot de passe incorrect, il vous reste 2 essai(s)",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        ShadowDialog.getLatestDialog().dismiss()
        // A refused password leaves the login screen open.
        assertTrue(!login.isFinishing)

        login.typePassword("142857")
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("0045871203", bank.configuration.currentUser.userId)
        assertEquals("13807", bank.configuration.currentUser.bankCode)
        // Saved users are kept per application id; memorize = true is what saved this one.
        val saved = GlobalContext.get().get<LoginUserManager>().getSavedUsers(bank.configuration.application.id)
        assertEquals(listOf("Atelier Durand"), saved.map { it.name })

        // The next sign-in starts from the saved user
        val again = launch<LoginActivity>(loginIntent()).get()
        // A memorised user makes the next login open on the saved-user list instead of the
        // identifier field.
        waitUntil { again.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.choose_identifier_list) != null }
    }

    @Test
    fun spacesAloneAreNoIdentifierButSurroundingSpacesAreTrimmed() {
        val login = launch<LoginActivity>(loginIntent()).get()
        waitUntil { login.findViewById<EditText>(R.id.login_identifier_edittext) != null }
        val field = login.view<EditText>(R.id.login_identifier_edittext)
        field.setText("   ")
        // An identifier of only spaces keeps the submit button disabled.
        assertFalse(login.view<Button>(R.id.login_submit_button).isEnabled)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Runs anything the editor action posted before checking that nothing moved on.
        shadowOf(Looper.getMainLooper()).idle()
        // The identifier screen stays
        assertEquals(field, login.findViewById<EditText>(R.id.login_identifier_edittext))
        field.setText(" 0045871203 ")
        // Surrounding spaces are ignored when deciding whether the identifier is usable.
        assertTrue(login.view<Button>(R.id.login_submit_button).isEnabled)
    }

    @Test
    fun backFromTheKeypadRefillsTheIdentifierAndAResumeKeepsTheUsersEdit() {
        val controller = launch<LoginActivity>(loginIntent())
        val login = controller.get()
        login.enterIdentifier("0045871203")
        waitUntil { login.findViewById<ViewGroup>(R.id.password_keypad) != null }
        // Back from the keypad returns to the identifier screen, filled with the identifier
        // entered.
        login.onBackPressedDispatcher.onBackPressed()
        waitUntil { login.findViewById<EditText>(R.id.login_identifier_edittext)?.text?.toString() == "0045871203" }
        login.view<EditText>(R.id.login_identifier_edittext).setText("0039184427")
        // A pause and resume must not overwrite the user's edit with the earlier identifier.
        controller.pause().resume()
        assertEquals("0039184427", login.view<EditText>(R.id.login_identifier_edittext).text.toString())
    }

    @Test
    fun partnerLinkSignsInAndSendsTheUserBackWithACode() {
        // The chooser only shows when this feature is on; the test does not turn it back off.
        getLoginModuleConfiguration().setFeature(LoginFeatures.TPP_APP_CHOOSER, true)
        assertEquals("s42", partnerRequest("s42") { it.enterIdentifier("0045871203", memorize = true) })
        // The next request gets its own redirect, signing in with the user the first one saved
        assertEquals("s43", partnerRequest("s43") { login ->
            val users = login.view<RecyclerView>(R.id.choose_identifier_list)
            // Waits until the list has laid out its first row before clicking.
            waitUntil { users.findViewHolderForAdapterPosition(0) != null }
            assertEquals("Connectez-vous à votre espace", login.text(R.id.select_id_title))
            // Row 1 is the saved user the first request memorised.
            users.clickRow(1)
        })
    }

    /**
     * Opens the partner's link asking for the app chooser, takes the partner's app (which opens the
     * link too) from it, signs in ([identify], then the password) and hands the result back; the
     * state of the redirect the partner's app gets.
     */
    private fun partnerRequest(state: String, identify: (Activity) -> Unit): String {
        // The state value is put in the link so each request's redirect can be matched to it.
        val link = Uri.parse("pulsarpro://app-13807.bank/aisp/authorize?client_id=agg-budget-01&redirect_uri=budget://back&state=$state&bpce_display_chooser_app=true")
        // A fake install of the partner's app that resolves the same link, so the chooser lists
        // it.
        val partnerApp = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "fr.budgetfacile"; name = "fr.budgetfacile.Link"; applicationInfo = ApplicationInfo() }
            nonLocalizedLabel = "Budget Facile"
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, link), partnerApp)
        val aisp = launch<LoginAispActivity>(Intent(Intent.ACTION_VIEW, link)).get()
        // Row 0 is the partner's app the package manager resolves.
        aisp.view<RecyclerView>(R.id.recycler_view).clickRow(0)
        val request = shadowOf(aisp).nextStartedActivityForResult.intent
        assertEquals("Budget Facile", request.getStringExtra("TPP_NAME"))
        assertEquals("13807", request.getStringExtra("EXTRA_BANK_CODE"))
        // The login request names the partner, the bank and the AISP authentication type by
        // ordinal.
        assertEquals(AuthenticationType.TPP_AISP.ordinal, request.getIntExtra("EXTRA_AUTHENTICATION_TYPE", -1))

        val login = launch<LoginActivity>(request).get()
        identify(login)
        login.typePassword("142857")
        waitUntil { login.isFinishing }
        // The login result carries the redirect to the partner's redirect_uri with a session code.
        val redirect = Uri.parse(shadowOf(login).resultIntent.getStringExtra("EXTRA_REDIRECT"))
        assertEquals("budget", redirect.scheme)
        assertTrue(redirect.getQueryParameter("code")!!.startsWith("SES-"))

        // Handing the result back makes the chooser screen open the redirect and finish.
        shadowOf(aisp).receiveResult(request, Activity.RESULT_OK, shadowOf(login).resultIntent)
        assertEquals(redirect, shadowOf(aisp).nextStartedActivity.data)
        assertTrue(aisp.isFinishing)
        // Returns the state so the caller can check each redirect carries its own request's value.
        return redirect.getQueryParameter("state")!!
    }
}
