/*
 * Converts between Paylib BAPI objects and the transfer module's enrolment models, and replaces
 * missing text with "".
 */
package fr.lantabex.pulsar.transfer.domain.mapper

import fr.lantabex.pulsar.comm.bapi.model.paylib.PtoPAdhesionBapi
import fr.lantabex.pulsar.comm.bapi.model.paylib.PtoPEnrollmentCheckBapi
import fr.lantabex.pulsar.transfer.domain.model.AdhesionId
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibCheckEnrollment
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibEnrollment

/**
 * Turns the Paylib service's BAPI objects into the module's models and back.
 */
class PaylibMapper {

    /**
     * The account stays null when it is absent. An adhesion exists only when the adhesion id does,
     * and its missing reference becomes "".
     */
    fun toPaylibCheckEnrollment(bapi: PtoPEnrollmentCheckBapi) = PaylibCheckEnrollment(
        isEnrolled = bapi.enrolled,
        phoneNumber = bapi.phoneNumber.orEmpty(),
        account = bapi.account?.let(TransferAccount::fromAccountBapi),
        adhesion = bapi.adhesionId?.let { AdhesionId(it, bapi.adhesionReference.orEmpty()) }
    )

    /**
     * Only the account id and the phone number are sent.
     */
    fun toPtoPAdhesionBapi(enrollment: PaylibEnrollment) =
        PtoPAdhesionBapi(accountId = enrollment.account.id, phoneNumber = enrollment.phoneNumber)

    /**
     * The account gets only its id, and the other TransferAccount fields stay at their defaults.
     */
    fun toPaylibEnrollment(bapi: PtoPAdhesionBapi) = PaylibEnrollment(
        account = TransferAccount(id = bapi.accountId.orEmpty()),
        phoneNumber = bapi.phoneNumber.orEmpty(),
        id = bapi.id.orEmpty(),
        reference = bapi.reference.orEmpty()
    )
}
