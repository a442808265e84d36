/*
 * Stand-in for Google Play services' App Set API (com.google.android.gms:play-services-appset),
 * which is not among the served libraries: only the members the app calls, on the real Task. The id is a random UUID kept in the
 * app's own preferences, so it stays the same for the app on this device.
 */
package com.google.android.gms.appset

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object AppSet {
    fun getClient(context: Context): AppSetIdClient = AppSetIdClient(context.applicationContext)
}

class AppSetIdClient internal constructor(private val context: Context) {
    val appSetIdInfo: Task<AppSetIdInfo>
        get() {
            val preferences = context.getSharedPreferences("app_set", Context.MODE_PRIVATE)
            val id = preferences.getString("id", null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString("id", it).apply() }
            return Tasks.forResult(AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP))
        }
}

class AppSetIdInfo(val id: String, val scope: Int) {
    companion object {
        const val SCOPE_APP = 1
    }
}
