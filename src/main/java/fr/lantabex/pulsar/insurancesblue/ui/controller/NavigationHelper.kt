package fr.lantabex.pulsar.insurancesblue.ui.controller

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import fr.lantabex.pulsar.insurancesblue.R
import fr.lantabex.pulsar.sdk.ui.controller.navigation.openWebView
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.subscription.ui.controller.EXTRA_END_FORM_MESSAGE

/**
 * The partner (Pega) flow: its form opens in a web view whose result comes back to the launcher,
 * with the message the form ended with and whether the user goes on to sign.
 */
object NavigationHelper {
    const val EXTRA_GO_TO_SIGNATURE = "go_to_signature"

    fun getEndFormMessage(intent: Intent): String? = intent.getStringExtra(EXTRA_END_FORM_MESSAGE)

    /**
     * Null when the form did not say.
     */
    fun getGoToSignature(intent: Intent): Boolean? =
        if (intent.hasExtra(EXTRA_GO_TO_SIGNATURE)) intent.getBooleanExtra(EXTRA_GO_TO_SIGNATURE, false) else null

    /**
     * Opens the partner's form for the context [contextId] and the [operation], at the agency
     * [agencyCode].
     */
    fun startPegaFlow(
        activity: Activity,
        contextId: String,
        operation: String,
        agencyCode: String,
        launcher: ActivityResultLauncher<Intent>
    ) {
        val url = Uri.parse(activity.getString(R.string.insurances_pega_url)).buildUpon()
            .appendQueryParameter("contextId", contextId)
            .appendQueryParameter("operation", operation)
            .appendQueryParameter("agency", agencyCode)
            .build().toString()
        activity.openWebView(url, activity.getString(R.string.insurances_webview_title), WebViewType.STATELESS_WEB_VIEW_HEADER, resultLauncher = launcher)
    }
}
