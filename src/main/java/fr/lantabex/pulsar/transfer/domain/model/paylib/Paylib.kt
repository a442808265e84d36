package fr.lantabex.pulsar.transfer.domain.model.paylib

import fr.lantabex.pulsar.transfer.domain.model.AdhesionId
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount

/**
 * The user's Paylib enrolment as checked: enrolled or not, the phone number the bank knows ("" for
 * none), the enrolled account and the adhesion that enrolled it.
 */
data class PaylibCheckEnrollment(
    val isEnrolled: Boolean,
    val phoneNumber: String,
    val account: TransferAccount?,
    val adhesion: AdhesionId? = null
)

/**
 * An enrolment to send or ask for: the account and phone number; id and reference once created.
 */
data class PaylibEnrollment(
    val account: TransferAccount,
    val phoneNumber: String,
    val id: String = "",
    val reference: String = ""
)
