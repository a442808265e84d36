package fr.lantabex.pulsar.accountssdk.ui.synthesis.helper

/**
 * totalAmount is stored as given and is not derived from operations.
 */
data class IntradayOperationsCategory(
    val name: String,
    val id: String,
    val operations: List<Any>,
    val totalAmount: Double,
    val currency: String
)
