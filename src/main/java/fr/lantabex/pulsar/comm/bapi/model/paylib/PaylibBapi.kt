package fr.lantabex.pulsar.comm.bapi.model.paylib

import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferAccountBapi

/**
 * The user's pay-to-pay (Paylib) enrolment as the server checks it: whether the user is
 * enrolled, the phone number the bank knows, and the enrolled account when there is one.
 */
data class PtoPEnrollmentCheckBapi(
    val enrolled: Boolean = false,
    val phoneNumber: String? = null,
    val account: TransferAccountBapi? = null,
    val adhesionId: String? = null,
    val adhesionReference: String? = null
)

/**
 * A pay-to-pay enrolment: the account money is received on and the phone number; the answer
 * carries the adhesion's id and reference.
 */
data class PtoPAdhesionBapi(
    val accountId: String? = null,
    val phoneNumber: String? = null,
    val id: String? = null,
    val reference: String? = null
)

/**
 * The accounts that can be enrolled: `{"characteristics": {"accountSynthesisItems": [...]}}`.
 */
data class PtoPAccountEligibilityBapi(val characteristics: PtoPAccountCharacteristicsBapi? = null)

data class PtoPAccountCharacteristicsBapi(val accountSynthesisItems: List<TransferAccountBapi>? = null)
