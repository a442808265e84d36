package fr.lantabex.pulsar.accountssdk.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

/**
 * Flags of the "accounts-sdk" module. They have no server key, so the digital parameters name
 * them by constant name.
 */
enum class AccountsSdkFeatures : ConfigurationKey {
    OUTSTANDING_CARD_AMOUNT_DISPLAY,
    DISPLAY_PRO_STICKER,
    DISPLAY_PART_STICKER,
    UPCOMING,
    SATISFACTION_SURVEY_ACCOUNT,
    SHOULD_DISABLE_DEFAULT_VIEW_FILTER,
    FUNDING_SYNTHESIS_PROMOTION,
    FUNDING_SYNTHESIS_PROMOTION_PRO;

    override fun getKey(): String? = null
}
