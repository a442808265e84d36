package fr.lantabex.pulsar.sdk.utils.analytics.tealium

/**
 * The market an application is published for, as analytics report it.
 */
enum class ApplicationMarketCode {
    PROFESSIONAL_APPLICATION
}
