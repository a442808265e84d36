/*
 * Stand-in for Airship's SDK (com.urbanairship:urbanairship-core), which no reachable registry
 * serves: the provider its manifest declares, through which Airship takes off by itself when the
 * application starts (its autopilot), with no call in the app's code.
 */
package com.urbanairship

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * Takes Airship off with the application's context when the application starts; serves no data.
 */
class UrbanAirshipProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        UAirship.takeOff(checkNotNull(context))
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
