package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.intraday

/**
 * Operations of one type in one status: status is a code C (recorded), T or S_T (in process)
 * or P (estimated); count and total amount of those operations.
 */
data class IntradayTypeOperation(
    val status: String? = null,
    val operationType: String? = null,
    val operationLabel: String? = null,
    val operationsNumber: Int? = null,
    val totalAmount: IntradayAmountWapi? = null
)
