package fr.lantabex.pulsar.sdk.utils.extension.android

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import timber.log.Timber

/**
 * Starts [intent]; an intent that no installed app handles is logged and dropped.
 */
fun Activity.launchActivity(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: android.content.ActivityNotFoundException) {
        Timber.w(e, "No activity for %s", intent)
    }
}

/**
 * Starts [intent] through [launcher], whose callback receives the result.
 */
fun Activity.launchForResult(intent: Intent, launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(intent)
}
