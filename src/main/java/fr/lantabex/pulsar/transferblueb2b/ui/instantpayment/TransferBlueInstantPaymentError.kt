package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment

/**
 * TransferBlueInstantPaymentError class.
 *
 * Error for blue instant payment
 */
sealed interface TransferBlueInstantPaymentError {
    /**
     * Debtor error
     *
     */
    @JvmInline
    value class DebtorError(val label: String) : TransferBlueInstantPaymentError
    /**
     * Creditor error
     *
     */
    @JvmInline
    value class CreditorError(val label: String) : TransferBlueInstantPaymentError
    /**
     * Amount error
     *
     */
    @JvmInline
    value class AmountError(val label: String) : TransferBlueInstantPaymentError
}
