package fr.lantabex.pulsar.sdk.ui.navigation.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter

/**
 * Opens the e-documents terms (NavigationKey.DOCS_EULA) and reads whether the user accepted them.
 */
class DocumentsEulaNavigationContract(private val router: NavigationRouter) :
    ActivityResultContract<Unit, DocumentsEulaNavigationResult>() {

    override fun createIntent(context: Context, input: Unit): Intent =
        checkNotNull(router.createIntent(context, NavigationKey.DOCS_EULA)) { "No module maps ${NavigationKey.DOCS_EULA}" }

    override fun parseResult(resultCode: Int, intent: Intent?): DocumentsEulaNavigationResult =
        if (resultCode == Activity.RESULT_OK) DocumentsEulaNavigationResult.SUCCESS else DocumentsEulaNavigationResult.CANCELED
}
