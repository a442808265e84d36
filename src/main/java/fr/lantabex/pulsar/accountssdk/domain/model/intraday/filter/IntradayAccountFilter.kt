package fr.lantabex.pulsar.accountssdk.domain.model.intraday.filter

/**
 * The account the intraday screens are limited to, if any.
 */
sealed interface IntradayAccountFilter

/**
 * Limits the intraday screens to the account whose customer reference is [accountId].
 */
data class IntradayAccountFilterAccountId(val accountId: String) : IntradayAccountFilter

/**
 * No account filter: every account is shown.
 */
object IntradayAccountNoFilter : IntradayAccountFilter
