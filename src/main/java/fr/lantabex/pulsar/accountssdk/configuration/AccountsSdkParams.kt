package fr.lantabex.pulsar.accountssdk.configuration

import fr.lantabex.pulsar.sdk.configuration.TechnicalKey

/**
 * Parameters of the "accounts-sdk" module, named by constant name in the digital parameters:
 * URL keys of the funding partners and the page size of the upcoming operations.
 */
enum class AccountsSdkParams : TechnicalKey {
    BPCE_FACTOR_URL_KEY,
    FUNDING_SYNTHESIS_PROMOTION_URL_KEY,
    AUGMENTED_PAGINATION_SIZE;

    override fun technicalKey(): String? = null
}
