/*
 * Carries an optional account id, account label and currency label.
 */
package fr.lantabex.pulsar.accountssdk.ui.synthesis.helper

data class IntradaySettingsModel(
    val accountId: String?,
    val accountLabel: String?,
    val currencyLabel: String?
)
