/*
 * Turns SecurPass outcomes into the labels sent with analytics page tags. An eligibility status
 * maps to an ineligibility reason, and a failure maps to an error type. The two TagManager
 * extensions then attach the chosen label's value to a tracked page under "raisonIneligibilite" or
 * "typeErreur". Only each constant's value string is sent, so renaming a constant leaves the tags
 * unchanged, while editing a value changes what is reported.
 */
package fr.lantabex.pulsar.securpass.configuration

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEligibilityStatus
import java.io.IOException

/**
 * The values of SecurPass's custom analytics data.
 */
object SecurPassCustomTags {

    /**
     * Each value is the exact string sent as the raisonIneligibilite datum.
     */
    enum class IneligibilityReason(val value: String) {
        BLOCKED_BY_AGENCY("bloque_par_agence"),
        CARD_MISSING("carte_manquante"),
        PHONE_NUMBER_MISSING("telephone_manquant"),
        PHONE_NUMBER_AND_CARD_MISSING("telephone_et_carte_manquants"),
        INTERNET_SERVICE_MISSING("service_internet_manquant"),
        CARD_AND_MAIL_MISSING("carte_et_mail_manquants"),
        DEPRECATED_ANDROID_VERSION("version_android_obsolete"),
        INELIGIBLE("non_eligible"),
        NOT_ALLOWED_BY_AGENCY("agence_non_autorisee"),
        OTHER("autre")
    }

    enum class ErrorType(val value: String) {
        TECHNICAL_ERROR("erreur_technique"),
        NETWORK_ERROR("erreur_reseau"),
        SERVER_REFUSAL("refus_serveur");

        companion object {
            /**
             * The IOException branch is tested first, so a throwable that is both an IOException
             * and a BAPIException reports NETWORK_ERROR. Anything matching neither type reports
             * TECHNICAL_ERROR.
             */
            fun fromThrowable(throwable: Throwable): ErrorType = when (throwable) {
                is IOException -> NETWORK_ERROR
                is BAPIException -> SERVER_REFUSAL
                else -> TECHNICAL_ERROR
            }
        }
    }
}

/**
 * ELIGIBLE and UNDEFINED have no branch and fall to OTHER, as would any status added later. For
 * example, INELIGIBLE_SECURPASS gives INELIGIBLE, whose value is "non_eligible".
 */
fun SecurPassEligibilityStatus.toIneligibilityReason(): SecurPassCustomTags.IneligibilityReason = when (this) {
    SecurPassEligibilityStatus.CARD_IS_MISSING -> SecurPassCustomTags.IneligibilityReason.CARD_MISSING
    SecurPassEligibilityStatus.PHONE_NUMBER_IS_MISSING -> SecurPassCustomTags.IneligibilityReason.PHONE_NUMBER_MISSING
    SecurPassEligibilityStatus.PHONE_NUMBER_AND_CARD_MISSING -> SecurPassCustomTags.IneligibilityReason.PHONE_NUMBER_AND_CARD_MISSING
    SecurPassEligibilityStatus.INTERNET_SERVICE_IS_MISSING -> SecurPassCustomTags.IneligibilityReason.INTERNET_SERVICE_MISSING
    SecurPassEligibilityStatus.CARD_AND_MAIL_MISSING -> SecurPassCustomTags.IneligibilityReason.CARD_AND_MAIL_MISSING
    SecurPassEligibilityStatus.DEPRECATED_ANDROID_VERSION -> SecurPassCustomTags.IneligibilityReason.DEPRECATED_ANDROID_VERSION
    SecurPassEligibilityStatus.INELIGIBLE_SECURPASS -> SecurPassCustomTags.IneligibilityReason.INELIGIBLE
    SecurPassEligibilityStatus.NOT_ALLOW_AGENCY -> SecurPassCustomTags.IneligibilityReason.NOT_ALLOWED_BY_AGENCY
    else -> SecurPassCustomTags.IneligibilityReason.OTHER
}

/**
 * Tracks [page] with one extra datum; for example, CARD_MISSING sends
 * raisonIneligibilite=carte_manquante.
 */
fun TagManager.trackIneligibilityPage(page: String, reason: SecurPassCustomTags.IneligibilityReason) =
    trackPage(page, "raisonIneligibilite" to reason.value)

/**
 * For example, an IOException passed through fromThrowable sends typeErreur=erreur_reseau.
 */
fun TagManager.trackErrorPage(page: String, errorType: SecurPassCustomTags.ErrorType) =
    trackPage(page, "typeErreur" to errorType.value)
