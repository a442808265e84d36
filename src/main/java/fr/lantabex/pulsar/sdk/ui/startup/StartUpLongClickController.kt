package fr.lantabex.pulsar.sdk.ui.startup

import android.app.Activity

/**
 * Asked when the user long-clicks the start-up screen: true when the click is intercepted (the
 * screen does nothing more with it).
 */
interface StartUpLongClickController {
    fun shouldInterceptLongClick(activity: Activity): Boolean
}
