package fr.lantabex.pulsar.sdk.platform

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens an application's page in the device's app store.
 */
open class StoreProvider {
    open fun openStore(activity: Activity, appPackage: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackage")))
    }
}
