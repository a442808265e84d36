package fr.lantabex.pulsar.sdk.ui.deeplink

/**
 * A screen of another of the bank's apps, reached by a link: its path and its query parameters.
 */
enum class DeepLink(val path: String, val parameters: List<Pair<String, String>>? = null) {
    /** The SecurPass app's home. */
    SECURPASS("home")
}
