/*
 * Immutable holder for the optional text fields of an instant payment, each defaulting to null.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.information

data class TransferBlueInstantPaymentInformation(
        val motif: String? = null,
        val emitterReference: String? = null,
        val beneficiaryReference: String? = null,
        val categoryPurpose: String? = null,
        val instruction: String? = null
)
