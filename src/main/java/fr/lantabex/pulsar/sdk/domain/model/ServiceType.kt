package fr.lantabex.pulsar.sdk.domain.model

/**
 * The kind of subscription a user logs in with, and its code on the servers.
 */
enum class ServiceType(val serverCode: String) {
    PRIVATE("PART"),
    MORAL_PERSON("PM"),
    EI_CE_NET("EI")
}
