package fr.lantabex.pulsar.sdk.utils.extension.android

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * Opens [intent] through [launcher], whose callback receives the screen's result.
 */
fun launchForResult(intent: Intent, launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(intent)
}

/**
 * Ends this screen, giving [resultCode] to the screen that opened it.
 */
fun Activity.finishWithResult(resultCode: Int) {
    setResult(resultCode)
    finish()
}
