/*
 * Launches the intent built by createWelcomeIntent and yields Unit whatever the result, so the
 * caller learns only that the screen has returned.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.home

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import fr.lantabex.pulsar.accountsblueb2b.ui.controller.createWelcomeIntent

/**
 * @see [createWelcomeIntent]
 */
class AccountsBlueIntradayWelcomeContract : ActivityResultContract<Unit, Unit>() {

    override fun parseResult(resultCode: Int, intent: Intent?) {
        onResult(resultCode, intent)
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        return context.createWelcomeIntent()
    }

    /**
     * Does nothing with the code or intent that parseResult forwards here.
     */
    fun onResult(resultCode: Int, intent: Intent?) = Unit
}
