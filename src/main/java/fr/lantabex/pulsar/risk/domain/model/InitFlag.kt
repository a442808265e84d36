package fr.lantabex.pulsar.risk.domain.model

/**
 * How the fraud-risk assessment starts. NO_SERVICE: no background collection service; the device
 * data is collected only when an assessment runs.
 */
enum class InitFlag {
    NO_SERVICE
}
