package fr.lantabex.pulsar.transfer.domain.model.fulleligibility

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum

/**
 * The server's full eligibility answer for a transfer; ptoPPayee tells what it knows of the
 * pay-to-pay payee, null when the transfer is not pay-to-pay.
 */
data class TransferFullEligibilityResult(
    val types: List<TransferTypeEnum> = emptyList(),
    val isEligible: Boolean = false,
    val feeAmount: Amount = Amount(),
    val ptoPPayee: PtoPPayee? = null
) {
    /** The modes the transfer may run in (instant payment, SEPA, or both); null when it may not run. */
    val operationMode: TransferOperationModeTypeEnum?
        get() = when {
            !isEligible -> null
            TransferTypeEnum.INSTANT in types && TransferTypeEnum.SEPA in types -> TransferOperationModeTypeEnum.SCT_AND_IP
            TransferTypeEnum.INSTANT in types -> TransferOperationModeTypeEnum.IP
            TransferTypeEnum.SEPA in types -> TransferOperationModeTypeEnum.SCT
            else -> null
        }

    /** isKnown is true when the payee is already known to the pay-to-pay service. */
    data class PtoPPayee(val isKnown: Boolean)
}
