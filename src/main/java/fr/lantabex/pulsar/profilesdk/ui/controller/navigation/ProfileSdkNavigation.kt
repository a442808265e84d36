package fr.lantabex.pulsar.profilesdk.ui.controller.navigation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.profilesdk.ui.controller.EXTRA_MOBILE_PHONE
import fr.lantabex.pulsar.profilesdk.ui.media.mobile.main.MobileUpdateActivity
import fr.lantabex.pulsar.profilesdk.ui.media.mobile.verification.EXTRA_VERIFIED_NUMBER
import fr.lantabex.pulsar.profilesdk.ui.media.mobile.verification.MobileVerificationActivity
import fr.lantabex.pulsar.profilesdk.ui.model.MobilePhone
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import org.koin.core.context.GlobalContext

/**
 * Opens the change of mobilePhone; the outcome comes back to launcher.
 */
fun Fragment.navigateToMobilePhone(mobilePhone: MobilePhone, launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(
        Intent(requireContext(), MobileUpdateActivity::class.java).putExtra(EXTRA_MOBILE_PHONE, mobilePhone)
    )
}

/**
 * Opens the user's profile (PROFILE_MAIN); its outcome comes back to launcher.
 */
fun Fragment.navigateToProfileSdk(launcher: ActivityResultLauncher<Intent>) {
    router().navigate(requireActivity(), NavigationKey.PROFILE_MAIN, launcher)
}

/**
 * Back to the user's profile, closing the screens opened above it.
 */
fun Activity.startProfileHome() {
    router().goBackTo(this, NavigationKey.PROFILE_MAIN)
}

/**
 * After a mobile change: a screen started for a result hands it to its caller; one started
 * otherwise goes back to the profile.
 */
fun Activity.startMobileUpdateSuccess() {
    if (callingActivity == null) startProfileHome()
}

/**
 * After a left mobile change, as [startMobileUpdateSuccess].
 */
fun Activity.startMobileUpdateCancel() {
    if (callingActivity == null) startProfileHome()
}

/**
 * The check, by the code the bank texted to it, of a private number (countryPhoneCode + number)
 * replacing oldNumber, which the bank drops on its own. The screen's result goes to the caller
 * of the screen starting it.
 */
fun Activity.startMobileVerification(countryPhoneCode: String, number: String, oldNumber: String) {
    startActivity(
        Intent(this, MobileVerificationActivity::class.java)
            .putExtra(EXTRA_VERIFIED_NUMBER, countryPhoneCode + number)
            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
    )
}

private fun router(): NavigationRouter = GlobalContext.get().get()
