package fr.lantabex.pulsar.sdk.configuration.habilitations

/**
 * Habilitations of the funding features; each constant's name is the code the bank grants as a
 * user feature.
 */
enum class FundingHabilitationKey {
    FINANCEMENT;

    companion object {
        /**
         * The habilitation a user feature code grants, null for a code that is none of these.
         */
        fun fromCode(code: String): FundingHabilitationKey? = entries.firstOrNull { it.name == code }
    }
}
