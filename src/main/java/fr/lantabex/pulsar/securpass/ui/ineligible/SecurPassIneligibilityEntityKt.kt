/*
 * Translates a domain eligibility status into the ineligibility entity that the ineligible screen
 * renders; seven statuses map one to one and all other values share one fallback entry.
 */
package fr.lantabex.pulsar.securpass.ui.ineligible

import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEligibilityStatus

fun SecurPassEligibilityStatus.toIneligibilityEntity(): SecurPassIneligibilityEntity {
    // Statuses not named below, including ELIGIBLE, UNDEFINED and NOT_ALLOW_AGENCY, fall through
    // to PHONE_NUMBER_CARD_AND_MAIL_MISSING; the presenter intercepts those three before calling
    // this mapping.
    return when (this) {
        SecurPassEligibilityStatus.CARD_IS_MISSING -> SecurPassIneligibilityEntity.CARD_IS_MISSING
        SecurPassEligibilityStatus.PHONE_NUMBER_IS_MISSING -> SecurPassIneligibilityEntity.PHONE_NUMBER_IS_MISSING
        SecurPassEligibilityStatus.INTERNET_SERVICE_IS_MISSING -> SecurPassIneligibilityEntity.INTERNET_SERVICE_MISSING
        SecurPassEligibilityStatus.PHONE_NUMBER_AND_CARD_MISSING -> SecurPassIneligibilityEntity.PHONE_NUMBER_AND_CARD_MISSING
        SecurPassEligibilityStatus.CARD_AND_MAIL_MISSING -> SecurPassIneligibilityEntity.CARD_AND_MAIL_MISSING
        SecurPassEligibilityStatus.DEPRECATED_ANDROID_VERSION -> SecurPassIneligibilityEntity.DEPRECATED_ANDROID_VERSION
        SecurPassEligibilityStatus.INELIGIBLE_SECURPASS -> SecurPassIneligibilityEntity.INELIGIBLE_SECURPASS
        else -> SecurPassIneligibilityEntity.PHONE_NUMBER_CARD_AND_MAIL_MISSING
    }
}
