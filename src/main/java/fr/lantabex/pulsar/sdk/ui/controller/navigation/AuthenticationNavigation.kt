package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.content.Intent
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.sdk.domain.model.UserParameters

/**
 * Opens the sign-in screen; a user whose identifier is known already (set by an earlier sign-in)
 * goes straight to its password.
 */
fun navigateToAuthentication(activity: Activity, user: UserParameters) {
    activity.startActivity(
        Intent(activity, LoginActivity::class.java).apply {
            user.userId.takeIf { it.isNotBlank() }?.let { putExtra("EXTRA_USER_LOGIN", it) }
        }
    )
}
