package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.fulleligibility.TransferFullEligibilityResult

/**
 * What the server allows for a transfer: the types it may take, whether it may be sent and the
 * fee it costs.
 */
data class TransferEligibility(
    val types: List<TransferTypeEnum> = emptyList(),
    val isEligible: Boolean = false,
    val feeAmount: Amount = Amount()
) {
    companion object {
        fun fromFullEligibility(result: TransferFullEligibilityResult) = TransferEligibility(
            types = result.types,
            isEligible = result.isEligible,
            feeAmount = result.feeAmount
        )
    }
}
