package fr.lantabex.pulsar.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.login.ui.tpp.aisp.LoginAispActivity
import fr.lantabex.pulsar.sdk.authentication.datasource.LoginUserManager
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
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

        login.typePassword("000000")
        // A user unknown to the device gets the refusal in a dialog
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(
            "Mot de passe incorrect, il vous reste 2 essai(s)",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(!login.isFinishing)

        login.typePassword("142857")
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("0045871203", bank.configuration.currentUser.userId)
        assertEquals("13807", bank.configuration.currentUser.bankCode)
        val saved = GlobalContext.get().get<LoginUserManager>().getSavedUsers(bank.configuration.application.id)
        assertEquals(listOf("Atelier Durand"), saved.map { it.name })

        // The next sign-in starts from the saved user
        val again = launch<LoginActivity>(loginIntent()).get()
        waitUntil { again.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.choose_identifier_list) != null }
    }

    @Test
    fun partnerLinkSignsInAndSendsTheUserBackWithACode() {
        val link = Uri.parse("pulsarpro://app-13807.bank/aisp/authorize?client_id=agg-budget-01&redirect_uri=budget://back&state=s42")
        val aisp = launch<LoginAispActivity>(Intent(Intent.ACTION_VIEW, link)).get()
        waitUntil { shadowOf(aisp).peekNextStartedActivityForResult() != null }
        val request = shadowOf(aisp).nextStartedActivityForResult.intent
        assertEquals("Budget Facile", request.getStringExtra("TPP_NAME"))
        assertEquals("13807", request.getStringExtra("EXTRA_BANK_CODE"))
        assertEquals(AuthenticationType.TPP_AISP.ordinal, request.getIntExtra("EXTRA_AUTHENTICATION_TYPE", -1))

        val login = launch<LoginActivity>(request).get()
        login.enterIdentifier("0045871203")
        login.typePassword("142857")
        waitUntil { login.isFinishing }
        val redirect = Uri.parse(shadowOf(login).resultIntent.getStringExtra("EXTRA_REDIRECT"))
        assertEquals("budget", redirect.scheme)
        assertEquals("s42", redirect.getQueryParameter("state"))
        assertTrue(redirect.getQueryParameter("code")!!.startsWith("SES-"))

        shadowOf(aisp).receiveResult(request, Activity.RESULT_OK, shadowOf(login).resultIntent)
        assertEquals(redirect, shadowOf(aisp).nextStartedActivity.data)
        assertTrue(aisp.isFinishing)
    }
}
