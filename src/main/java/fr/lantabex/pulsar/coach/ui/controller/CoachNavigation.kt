package fr.lantabex.pulsar.coach.ui.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import fr.lantabex.pulsar.coach.ui.accountchoice.CoachAccountChoiceActivity
import fr.lantabex.pulsar.coach.ui.notifications.accountamount.CoachNotificationsAccountAmountSettingsActivity

/**
 * Opens the account choice; it answers RESULT_OK once an account is picked.
 */
fun launchAccountChoice(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(Intent(activity, CoachAccountChoiceActivity::class.java))
}

/**
 * The balance alert settings of the alert at index among the user's alerts; -1 for a new alert.
 */
fun Context.createAccountAmountSettingsIntent(index: Int = -1): Intent =
    Intent(this, CoachNotificationsAccountAmountSettingsActivity::class.java)
        .putExtra("COACH_NOTIFICATIONS_ACCOUNT_AMOUNT_SETTINGS_INDEX", index)
