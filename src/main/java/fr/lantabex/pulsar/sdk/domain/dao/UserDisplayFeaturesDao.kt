package fr.lantabex.pulsar.sdk.domain.dao

import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper

/**
 * Remembers which one-time displays (onboardings, interstitials, tutorials) the user has already
 * seen, by name, in the user preferences.
 */
class UserDisplayFeaturesDao(private val preferences: AndroidUserPreferencesWrapper) {

    /**
     * False for a name never set.
     */
    fun isDisplayed(name: String): Boolean = preferences.getBoolean(DISPLAYED_PREFIX + name, false)

    fun setDisplayed(name: String, displayed: Boolean) {
        preferences.putBoolean(DISPLAYED_PREFIX + name, displayed)
    }

    private companion object {
        const val DISPLAYED_PREFIX = "displayed_"
    }
}
