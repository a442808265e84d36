package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import org.koin.core.context.GlobalContext

/**
 * Opens the user's profile (NavigationKey.PROFILE_MAIN).
 */
fun openProfile(activity: Activity) {
    GlobalContext.get().get<NavigationRouter>().navigate(activity, NavigationKey.PROFILE_MAIN)
}

/**
 * Opens the user's profile through launcher, so that its result comes back to the launcher's
 * callback.
 */
fun openProfileForResult(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
    GlobalContext.get().get<NavigationRouter>().navigate(activity, NavigationKey.PROFILE_MAIN, launcher)
}
