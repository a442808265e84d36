/*
 * Launches the intent built by createSettingsIntent and turns the result code into a Boolean,
 * ignoring the returned intent.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import fr.lantabex.pulsar.accountsblueb2b.ui.controller.createSettingsIntent

/**
 * @see [createSettingsIntent]
 */
class AccountsBlueIntradaySettingsContract : ActivityResultContract<Unit, Boolean>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        return context.createSettingsIntent()
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Only RESULT_OK gives true, and a cancelled or any other code gives false.
        return resultCode == Activity.RESULT_OK
    }
}
