package fr.lantabex.pulsar.accountssdk.ui.synthesis.helper

/**
 * An account that intraday can be limited to: its customer reference, its own label (title),
 * its product label, and its balance.
 */
data class IntradayDomainAccount(
    val reference: String?,
    val title: String?,
    val label: String?,
    val balance: Double?,
    val currency: String?
)
