package fr.lantabex.pulsar.sdk.configuration

/**
 * The state of the user's session: authenticated from a successful login until logout or
 * time-out.
 */
class Session {
    @Volatile
    var authenticated: Boolean = false
}
