/*
 * Starts the filter screen with the current status and selected categories, then reads back the
 * chosen categories. The result is non-null only when the code is RESULT_OK and the returned
 * intent carries the "extras_categories_filter" string array.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import fr.lantabex.pulsar.accountsblueb2b.ui.controller.createOperationsFilterIntent
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus

/**
 * @see [createOperationsFilterIntent]
 */
class AccountsBlueIntradayOperationsFilterContract : ActivityResultContract<AccountsBlueIntradayOperationsFilterContract.Input, List<String>?>() {

    /**
     * Groups both values because the contract takes a single input object.
     */
    data class Input(
        val status: IntradayDomainStatus,
        val categoriesFilter: List<String>,
    )

    override fun createIntent(
        context: Context,
        input: Input,
    ): Intent {
        return context.createOperationsFilterIntent(input.status, input.categoriesFilter)
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): List<String>? {
        // A cancel, a missing intent or a missing extra gives null, but an empty array with
        // RESULT_OK gives an empty list, which is still passed on.
        return intent
            ?.getStringArrayExtra("extras_categories_filter")
            ?.toList()
            ?.takeIf { resultCode == Activity.RESULT_OK }
    }
}
