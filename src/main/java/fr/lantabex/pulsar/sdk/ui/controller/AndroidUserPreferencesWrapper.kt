package fr.lantabex.pulsar.sdk.ui.controller

import android.content.Context
import android.content.SharedPreferences

/**
 * The user's preferences, kept in the app's private SharedPreferences file
 * "pulsar_user_preferences". Writes are applied asynchronously; reads see them at once.
 */
class AndroidUserPreferencesWrapper(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("pulsar_user_preferences", Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    /**
     * A null value removes the key.
     */
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getStringSet(key: String, defaultValue: Set<String>?): Set<String>? =
        preferences.getStringSet(key, defaultValue)?.toSet()

    fun putStringSet(key: String, value: Set<String>) {
        preferences.edit().putStringSet(key, value).apply()
    }
}
