package fr.lantabex.pulsar.accountssdk.domain.model.intraday

/**
 * One row of an operations category: a loaded operation or a placeholder shown while loading.
 */
sealed interface IntradayOperation

/**
 * A loaded intraday operation: the account it touches (reference and label) and its amount.
 */
data class IntradayOperationData(
    val accountReference: String,
    val accountLabel: String,
    val amount: Double,
    val currency: String
) : IntradayOperation

/**
 * Placeholder of an operation not loaded yet.
 */
object IntradayOperationShimmering : IntradayOperation
