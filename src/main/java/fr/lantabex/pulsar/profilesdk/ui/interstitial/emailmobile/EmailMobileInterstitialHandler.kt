package fr.lantabex.pulsar.profilesdk.ui.interstitial.emailmobile

import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.profilesdk.ui.interstitial.InterstitialAction
import fr.lantabex.pulsar.profilesdk.ui.interstitial.InterstitialType
import fr.lantabex.pulsar.sdk.ui.interstitial.InterstitialHandler

/**
 * Shows the e-mail/mobile interstitial of one type and action, for the server code
 * "<TYPE>_<ACTION>" (e.g. "EMAIL_PRO_CREATE").
 */
sealed class EmailMobileInterstitialHandler(
    private val type: InterstitialType,
    private val action: InterstitialAction
) : InterstitialHandler {

    override fun canHandle(code: String): Boolean = code == "${type.name}_${action.name}"

    override fun createFragment(notificationAckId: String): Fragment =
        EmailMobileInterstitialFragment.newInstance(notificationAckId, type, action)

    /** Asks a user without a professional e-mail for one. */
    class EmailProCreateHandler : EmailMobileInterstitialHandler(InterstitialType.EMAIL_PRO, InterstitialAction.CREATE)

    /** Asks the user to check its professional e-mail. */
    class EmailProUpdateHandler : EmailMobileInterstitialHandler(InterstitialType.EMAIL_PRO, InterstitialAction.UPDATE)
}
