package fr.lantabex.pulsar.sdk.ui

/**
 * The part of the app a screen belongs to, as a screen declares it through
 * AbstractActivity.sessionFrameName.
 */
enum class SessionFrameName {
    CARD,
    TRANSFER
}
