package fr.lantabex.pulsar.login.domain.login

/**
 * The kind of customer signing in, which picks the loader's wording.
 */
enum class ClientType {
    PROFESSIONAL,
    PRIVATE
}
