package fr.lantabex.pulsar.securpass.domain.usecase.model

/**
 * Whether the user may activate SecurPass, and what is missing when not. [value] is the server's
 * and the stored form.
 */
enum class SecurPassEligibilityStatus(val value: String) {
    ELIGIBLE("ELIGIBLE"),
    UNDEFINED("UNDEFINED"),
    NOT_ALLOW_AGENCY("NOT_ALLOW_AGENCY"),
    CARD_IS_MISSING("CARD_IS_MISSING"),
    PHONE_NUMBER_IS_MISSING("PHONE_NUMBER_IS_MISSING"),
    INTERNET_SERVICE_IS_MISSING("INTERNET_SERVICE_IS_MISSING"),
    PHONE_NUMBER_AND_CARD_MISSING("PHONE_NUMBER_AND_CARD_MISSING"),
    CARD_AND_MAIL_MISSING("CARD_AND_MAIL_MISSING"),
    DEPRECATED_ANDROID_VERSION("DEPRECATED_ANDROID_VERSION"),
    INELIGIBLE_SECURPASS("INELIGIBLE_SECURPASS");

    override fun toString(): String = value

    companion object {
        /** UNDEFINED for a value no status has. */
        fun fromValue(value: String): SecurPassEligibilityStatus = entries.firstOrNull { it.value == value } ?: UNDEFINED
    }
}
