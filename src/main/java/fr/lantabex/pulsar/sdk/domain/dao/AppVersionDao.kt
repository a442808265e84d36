package fr.lantabex.pulsar.sdk.domain.dao

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper

/**
 * The app's version code: the installed one, and the one the app last ran with (kept in the user
 * preferences; null before the first run).
 */
class AppVersionDao(
    private val context: Context,
    private val preferences: AndroidUserPreferencesWrapper
) {
    val installedVersionCode: Long
        get() = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    var lastVersionCode: Long?
        get() = preferences.getString(KEY_LAST_VERSION, null)?.toLong()
        set(value) = preferences.putString(KEY_LAST_VERSION, value?.toString())

    /**
     * The version the app ran with before the last update, null when it was never updated.
     */
    var previousVersionCode: Long?
        get() = preferences.getString(KEY_PREVIOUS_VERSION, null)?.toLong()
        set(value) = preferences.putString(KEY_PREVIOUS_VERSION, value?.toString())

    private companion object {
        const val KEY_LAST_VERSION = "app_version_last"
        const val KEY_PREVIOUS_VERSION = "app_version_previous"
    }
}
