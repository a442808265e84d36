package fr.lantabex.pulsar.smartwithdrawal.ui.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.smartwithdrawal.ui.help.SmartWithdrawalHelpActivity
import fr.lantabex.pulsar.smartwithdrawal.ui.token.SmartWithdrawalTokenActivity

/**
 * Opens the making of a new withdrawal code; it answers RESULT_TOKENS_CHANGED or RESULT_ERROR.
 */
fun launchTokenFlow(fragment: Fragment, launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(SmartWithdrawalTokenActivity.intent(fragment.requireContext(), cancel = false))
}

/**
 * Opens the cancellation of the picked withdrawal code; it answers as [launchTokenFlow].
 */
fun launchTokenFlowAlt(fragment: Fragment, launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(SmartWithdrawalTokenActivity.intent(fragment.requireContext(), cancel = true))
}

/**
 * [launchTokenFlow] from an activity.
 */
fun launchActivityFlow(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(SmartWithdrawalTokenActivity.intent(activity, cancel = false))
}

/**
 * Opens the help on cardless withdrawals.
 */
fun Context.openHelpScreen() {
    startActivity(Intent(this, SmartWithdrawalHelpActivity::class.java))
}
