package fr.lantabex.pulsar.sdk.utils.navigation

import androidx.activity.result.ActivityResultLauncher

/**
 * Starts a screen whose contract takes no input.
 */
fun ActivityResultLauncher<Unit>.launchWithoutInput() {
    launch(Unit)
}
