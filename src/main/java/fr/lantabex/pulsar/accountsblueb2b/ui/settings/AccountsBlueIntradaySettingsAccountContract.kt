/*
 * Activity result contract that opens the account settings screen with no input and reads back the
 * chosen account id and label. With RESULT_OK it returns the pair even when an extra is absent, in
 * which case that side is null. Any other result code, such as a cancel, returns null.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import fr.lantabex.pulsar.accountsblueb2b.ui.controller.createAccountsSettingsIntent

internal class AccountsBlueIntradaySettingsAccountContract :
    ActivityResultContract<Unit, Pair<String?, String?>?>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        context.createAccountsSettingsIntent()

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<String?, String?>? {
        val accountId = intent?.getStringExtra("extra_account_id")
        val accountLabel = intent?.getStringExtra("extra_account_label")
        val res = accountId to accountLabel
        return when (resultCode) {
            Activity.RESULT_OK -> res
            else -> null
        }
    }

}
