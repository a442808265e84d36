package fr.lantabex.pulsar.sdk.utils.analytics

import timber.log.Timber

/**
 * Records analytics tags: page loads and click events alike, named by the campaign string, with
 * optional custom data pairs. No analytics SDK is present, so each tag goes to the log only.
 */
open class TagManager {
    open fun trackPage(campaign: String, vararg customData: Pair<String, String>) {
        Timber.i("Tag %s %s", campaign, customData.joinToString { "${it.first}=${it.second}" })
    }
}
