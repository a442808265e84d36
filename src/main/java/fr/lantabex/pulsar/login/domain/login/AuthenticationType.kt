package fr.lantabex.pulsar.login.domain.login

/**
 * Who asked for the sign-in: the app itself, or a third-party provider (TPP) reading accounts
 * (AISP) or initiating a payment (PISP). Its ordinal travels in intents.
 */
enum class AuthenticationType {
    LOGIN,
    TPP_AISP,
    TPP_PISP;

    fun isThirdParty(): Boolean = this != LOGIN
}
