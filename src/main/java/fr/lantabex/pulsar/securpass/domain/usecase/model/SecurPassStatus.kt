package fr.lantabex.pulsar.securpass.domain.usecase.model

import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus

/**
 * The user's SecurPass enrolment and eligibility; unknown and undefined until read.
 */
data class SecurPassStatus(
    val enrolmentStatus: SecurPassEnrolmentStatus = SecurPassEnrolmentStatus(SecurPassEnrolmentStatus.Status.UNKNOWN),
    val eligibilityStatus: SecurPassEligibilityStatus = SecurPassEligibilityStatus.UNDEFINED
) {
    val isEligible: Boolean
        get() = eligibilityStatus == SecurPassEligibilityStatus.ELIGIBLE

    /** False when the eligibility says the phone number is missing. */
    val hasPhoneNumber: Boolean
        get() = eligibilityStatus != SecurPassEligibilityStatus.PHONE_NUMBER_IS_MISSING &&
            eligibilityStatus != SecurPassEligibilityStatus.PHONE_NUMBER_AND_CARD_MISSING

    /** False when the eligibility says the card is missing. */
    val hasCard: Boolean
        get() = eligibilityStatus != SecurPassEligibilityStatus.CARD_IS_MISSING &&
            eligibilityStatus != SecurPassEligibilityStatus.PHONE_NUMBER_AND_CARD_MISSING &&
            eligibilityStatus != SecurPassEligibilityStatus.CARD_AND_MAIL_MISSING
}
