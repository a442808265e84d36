package fr.lantabex.pulsar.sdkblue.datasource.operationtraysview

/**
 * An account the trays' history can be filtered on: its name, product label, customer reference,
 * balance and the bank entity holding it.
 */
data class OperationTraysViewAccount(
    val title: String?,
    val label: String?,
    val reference: String?,
    val balance: Double?,
    val entityCode: String?
)
