package fr.lantabex.pulsar.profilesdk.domain.model

/**
 * What a contact media is for: the user's work or private life.
 */
enum class MediaUsage {
    PROFESSIONAL,
    PRIVATE
}
