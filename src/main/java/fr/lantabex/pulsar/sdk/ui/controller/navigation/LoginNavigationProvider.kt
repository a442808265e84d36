package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.content.Intent

/**
 * Where the sign-in screens send a user who lost an identifier or a password.
 */
interface LoginNavigationProvider {
    fun lostIdentifier(activity: Activity): Intent
    fun lostPassword(activity: Activity): Intent
}
