package fr.lantabex.pulsar.accountssdk.ui.synthesis.helper

/**
 * One operation type in one status: its id and name, how many operations and their total.
 */
data class IntradayDomainOperationsType(
    val id: String,
    val name: String,
    val status: IntradayOperationStatus,
    val count: Int,
    val amount: Double,
    val currency: String
)
