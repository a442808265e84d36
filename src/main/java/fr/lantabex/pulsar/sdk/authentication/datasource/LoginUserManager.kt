package fr.lantabex.pulsar.sdk.authentication.datasource

import fr.lantabex.pulsar.sdk.authentication.datasource.model.SavedUser
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper

/**
 * The users this device knows, kept in the user preferences: the identifiers memorised at sign-in
 * for each application id (with the bank's name for them), every identifier that signed in once,
 * and whether the biometry explanation was accepted once.
 */
class LoginUserManager(private val preferences: AndroidUserPreferencesWrapper) {

    var isBiometryAskedOnce: Boolean
        get() = preferences.getBoolean(KEY_BIOMETRY_ASKED, false)
        set(value) = preferences.putBoolean(KEY_BIOMETRY_ASKED, value)

    fun getSavedUsers(applicationId: String): List<SavedUser> =
        preferences.getStringSet(savedKey(applicationId), emptySet()).orEmpty().sorted().map {
            SavedUser(it.substringBefore(SEPARATOR), it.substringAfter(SEPARATOR, ""))
        }

    fun hasUser(applicationId: String): Boolean = getSavedUsers(applicationId).isNotEmpty()

    /**
     * Memorises [identifier] for [applicationId], replacing its name if it was saved before.
     */
    fun saveUser(applicationId: String, identifier: String, name: String) {
        val others = getSavedUsers(applicationId).filter { it.identifier != identifier }
        preferences.putStringSet(
            savedKey(applicationId),
            (others + SavedUser(identifier, name)).map { it.identifier + SEPARATOR + it.name }.toSet()
        )
    }

    /**
     * Records a successful sign-in of [identifier].
     */
    fun addKnownUser(identifier: String) {
        preferences.putStringSet(KEY_KNOWN, preferences.getStringSet(KEY_KNOWN, emptySet()).orEmpty() + identifier)
    }

    fun isKnownUser(identifier: String): Boolean =
        identifier in preferences.getStringSet(KEY_KNOWN, emptySet()).orEmpty()

    /**
     * The memorised identifier of [applicationId] (the first when several are), null when none is.
     */
    fun getUserLogin(applicationId: String): String? = getSavedUsers(applicationId).firstOrNull()?.identifier

    /**
     * True when an identifier is memorised for any application id.
     */
    fun isIdentifierRemembered(): Boolean =
        preferences.getStringSet(KEY_APPLICATIONS, emptySet()).orEmpty().any { getSavedUsers(it).isNotEmpty() }

    /**
     * Forgets every memorised identifier.
     */
    fun clearSavedIdentifier() {
        preferences.getStringSet(KEY_APPLICATIONS, emptySet()).orEmpty().forEach {
            preferences.putStringSet(savedKey(it), emptySet())
        }
    }

    /**
     * Turns biometric sign-in off until the user enrols again.
     */
    fun updateBiometryState() {
        preferences.putBoolean(KEY_BIOMETRY_ACTIVE, false)
    }

    private fun savedKey(applicationId: String): String {
        preferences.putStringSet(KEY_APPLICATIONS, preferences.getStringSet(KEY_APPLICATIONS, emptySet()).orEmpty() + applicationId)
        return "login_saved_users_$applicationId"
    }

    private companion object {
        const val SEPARATOR = "\u0000"
        const val KEY_KNOWN = "login_known_users"
        const val KEY_APPLICATIONS = "login_saved_applications"
        const val KEY_BIOMETRY_ASKED = "login_biometry_asked_once"
        const val KEY_BIOMETRY_ACTIVE = "login_biometry_active"
    }
}
