package fr.lantabex.pulsar.sdk.ui.navigation.contract

/**
 * How the e-documents terms were left: accepted (SUCCESS) or not (CANCELED).
 */
enum class DocumentsEulaNavigationResult {
    SUCCESS,
    CANCELED
}
