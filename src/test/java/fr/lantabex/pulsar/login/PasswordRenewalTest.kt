/*
 * One user with a temporary password signs in, sets and confirms a new password, and ends with
 * RESULT_OK. The onboarding use case is then asked for its steps, and a second sign-in with the
 * new password checks that the server keeps it.
 */
package fr.lantabex.pulsar.login

import android.app.Activity
import android.content.Intent
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.login.ui.onboarding.DpwForProtectedUsersUseCase
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.onboarding.Complete
import fr.lantabex.pulsar.sdk.ui.onboarding.Loading
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The password modes (a temporary password leads to a new one, entered then confirmed) and job 3:
 * once the protected user is signed in, the onboarding step opens the protected users' page.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordRenewalTest {

    @get:Rule
    val bank = LoginStandIn()

    @Test
    fun temporaryPasswordIsRenewedThenTheProtectedUserIsSentToItsPage() {
        // Taken before sign-in; its steps are read only once the user is signed in.
        val dpw = GlobalContext.get().get<DpwForProtectedUsersUseCase>()
        val login = launch<LoginActivity>(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)).get()
        login.enterIdentifier("0061120045")
        waitUntil { login.findViewById<android.view.View>(R.id.password_message) != null }
        // A temporary password gets its own prompt on the keypad screen.
        assertEquals(login.getString(R.string.login_password_temporary_message), login.text(R.id.password_message))

        login.typePassword("271828")
        // Once the temporary password is accepted, the keypad asks for a new password.
        waitUntil { login.findViewById<android.widget.TextView>(R.id.password_message)?.text == login.getString(R.string.new_password_message) }
        login.typePassword("123456")
        // The first entry switches to the confirmation prompt at once, so no wait is needed.
        assertEquals(login.getString(R.string.new_password_confirm_message), login.text(R.id.password_message))
        login.typePassword("123456")
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)

        // toList waits for the steps to complete: Loading, then Complete naming the protected
        // users' key.
        assertEquals(listOf(Loading, Complete(NavigationKey.DPW_FOR_PROTECTED_USERS)), dpw.onboardingSteps().toList().blockingGet())

        // The renewed password is the one the server now checks
        val again = launch<LoginActivity>(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)).get()
        again.enterIdentifier("0061120045")
        waitUntil { again.findViewById<android.view.View>(R.id.password_message) != null }
        // The ordinary prompt now shows, so the password is no longer temporary.
        assertEquals(again.getString(R.string.login_password_message), again.text(R.id.password_message))
        again.typePassword("123456")
        // Finishing proves "123456" is accepted.
        waitUntil { again.isFinishing }
    }
}
