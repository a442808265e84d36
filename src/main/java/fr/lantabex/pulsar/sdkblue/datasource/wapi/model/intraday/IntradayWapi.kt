package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.intraday

/**
 * One intraday operation, as listed by the "operations-intraday" link: its type, the account it
 * touches (the contract's customer reference) and its amount.
 */
data class IntradayWapi(
    val operationType: String? = null,
    val accountNumber: String? = null,
    val operationAmount: IntradayAmountWapi? = null
)
