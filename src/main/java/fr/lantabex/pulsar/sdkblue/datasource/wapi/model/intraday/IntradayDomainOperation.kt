package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.intraday

/**
 * An intraday operation once read: missing values are already replaced by defaults.
 */
data class IntradayDomainOperation(
    val type: String,
    val accountNumber: String,
    val amount: Double,
    val currency: String
)
