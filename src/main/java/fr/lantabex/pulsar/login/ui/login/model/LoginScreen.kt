package fr.lantabex.pulsar.login.ui.login.model

import fr.lantabex.pulsar.login.ui.login.password.InputPasswordMode
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The step of the sign-in the login screen shows.
 */
sealed class LoginScreen {
    /** The saved users to choose from. */
    object ChooseIdentifier : LoginScreen()

    /** Identifier entry, prefilled with [userId] when given. */
    data class Identifier(val userId: String?) : LoginScreen()

    /** The password keypad, with the server's [keys]. */
    data class Password(val keys: List<String>, val fallback: Boolean, val mode: InputPasswordMode) : LoginScreen()

    /** A new password, entered then confirmed. */
    data class NewPassword(val keys: List<String>) : LoginScreen()

    /** A request is running. */
    object Loading : LoginScreen()

    /** The sign-in needs the SecurPass app's in-band validation of [transactionId]. */
    data class SecurPassInBand(val transactionId: String) : LoginScreen()

    /** The sign-in failed with [message]; the user starts again from identifier entry. */
    data class Error(val message: StringFactory) : LoginScreen()

    /** The user left the sign-in. */
    object Cancelled : LoginScreen()

    /** The lost-password page is to be opened. */
    object LostPassword : LoginScreen()

    /** Signed in; [redirect] is where a third party gets the user back, null for the app. */
    data class Done(val redirect: String?) : LoginScreen()
}
