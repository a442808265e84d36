/*
 * Stand-in for the fraud-risk collection SDK, which can't be had here: the app launches a
 * collection of device data before a sensitive change (the e-mail). This one only counts and
 * logs the launches.
 */
package fr.lantabex.pulsar.sdk.datasource.ecr

import timber.log.Timber

class RiskCollectLauncher {

    /** Collections launched so far. */
    var launches: Int = 0
        private set

    fun launch() {
        launches++
        Timber.i("Risk collection launched (%d)", launches)
    }
}
