package fr.lantabex.pulsar.profilesdk.ui.controller.navigation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.profilesdk.ui.controller.EXTRA_MOBILE_PHONE
import fr.lantabex.pulsar.profilesdk.ui.media.mobile.main.MobileUpdateActivity
import fr.lantabex.pulsar.profilesdk.ui.model.MobilePhone
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import org.koin.core.context.GlobalContext
import timber.log.Timber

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
 * The check, by a code sent to it, of a private number (countryPhoneCode + number) replacing
 * oldNumber. No screen of this app does it yet: the change is logged and the user goes back to
 * the profile.
 */
fun Activity.startMobileVerification(countryPhoneCode: String, number: String, oldNumber: String) {
    Timber.w("No verification screen for %s%s (was %s)", countryPhoneCode, number, oldNumber)
    startProfileHome()
}

private fun router(): NavigationRouter = GlobalContext.get().get()
