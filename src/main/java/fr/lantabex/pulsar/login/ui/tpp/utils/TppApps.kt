package fr.lantabex.pulsar.login.ui.tpp.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import fr.lantabex.pulsar.login.ui.tpp.adapter.TppApp
import fr.lantabex.pulsar.login.ui.tpp.adapter.TppAppItemAdapter
import fr.lantabex.pulsar.sdk.ui.controller.provider.InformationProvider

/**
 * The other apps that open [uri], when the chooser is to be shown: every activity that handles
 * [intent], except this app's own ([packageName]). Empty when [displayChooser] is false. A test
 * build also lists this app, so the chooser can be tried with it alone.
 */
@Suppress("UNUSED_PARAMETER")
fun findTppApps(
    displayChooser: Boolean,
    intent: Intent,
    uri: Uri,
    packageManager: PackageManager,
    packageName: String,
    context: Context,
    informationProvider: InformationProvider
): List<TppApp> {
    if (!displayChooser) return emptyList()
    return packageManager.queryIntentActivities(intent, 0)
        .filter { it.activityInfo.packageName != packageName || informationProvider.isTestMode() }
        .map { TppApp(it.loadLabel(packageManager), it.loadIcon(packageManager)) }
}

/**
 * One chooser row per app, each running [callback] when tapped.
 */
@Suppress("UNUSED_PARAMETER")
fun List<TppApp>.toItemAdapters(context: Context, callback: () -> Unit): List<TppAppItemAdapter> =
    map { TppAppItemAdapter(it, callback) }
