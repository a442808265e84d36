/*
 * Answers every shouldInterceptLongClick call with true, whatever activity is passed in.
 */
package fr.lantabex.pulsar.app.startup

import android.app.Activity
import fr.lantabex.pulsar.sdk.ui.startup.StartUpLongClickController

internal class NoOpStartUpLongClickController : StartUpLongClickController {
    override fun shouldInterceptLongClick(activity: Activity): Boolean = true
}
