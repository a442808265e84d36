package fr.lantabex.pulsar.sdk.utils.accessibility

import android.content.Context
import android.view.accessibility.AccessibilityManager as AndroidAccessibilityManager

/**
 * What the device's accessibility settings say: whether a screen reader (touch exploration, as
 * TalkBack turns on) reads the screens to the user.
 */
class AccessibilityManager(private val context: Context) {

    fun isScreenReaderEnabled(): Boolean {
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AndroidAccessibilityManager
        return manager?.isEnabled == true && manager.isTouchExplorationEnabled
    }
}
