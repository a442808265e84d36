package fr.lantabex.pulsar.sdk.authentication.datasource

/**
 * Rules of the bank's strong (DSP2) authentication that hold before the server gives its own.
 */
object Dsp2AuthManager {

    /**
     * The (minimum, maximum) password length until the server tells the user's own.
     */
    fun defaultPasswordLength(): Pair<Int, Int> = 6 to 6
}
