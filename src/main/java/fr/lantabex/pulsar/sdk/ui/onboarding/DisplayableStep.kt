package fr.lantabex.pulsar.sdk.ui.onboarding

import androidx.fragment.app.Fragment

/**
 * One step of a tutorial: the screen it shows, a new fragment on each call.
 */
abstract class DisplayableStep {
    abstract fun createFragment(): Fragment
}
