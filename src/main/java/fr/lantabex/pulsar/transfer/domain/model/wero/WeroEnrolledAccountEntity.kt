package fr.lantabex.pulsar.transfer.domain.model.wero

import fr.lantabex.pulsar.comm.bapi.services.wero.WeroEnrolledAccountBapi
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.usecase.EnrollmentType

/**
 * A bank account enrolled in Wero, as the settings show it: the account (id, number, IBAN, name,
 * holder, balance), the alias and phone number it is reached by, its enrolment type (a
 * SENDER_AND_RECEIVER account receives money) and whether the holder's name is hidden. amount is
 * the amount last sent from it, when known.
 */
data class WeroEnrolledAccountEntity(
    val id: String? = null,
    val alias: String? = null,
    val phoneNumber: String? = null,
    val amount: Amount? = null,
    val enrollmentType: EnrollmentType = EnrollmentType.SENDER,
    val isNameHidden: Boolean = false,
    val number: String? = null,
    val iban: String? = null,
    val name: String? = null,
    val ibanHolder: String? = null,
    val balance: Amount = Amount()
) {
    /** The enrolment as the bank gives it, completed by the bank [account] it stands for. */
    constructor(eligible: WeroEnrolledAccountBapi, account: TransferAccount?) : this(
        id = eligible.transferAccountId,
        alias = eligible.alias,
        enrollmentType = EnrollmentType.fromValue(eligible.enrollmentType),
        isNameHidden = eligible.nameHidden,
        number = account?.accountNumber,
        iban = account?.iban?.ifEmpty { null },
        name = account?.label,
        ibanHolder = account?.holderName,
        balance = account?.balance ?: Amount()
    )

    /** Whether money sent to the user's alias lands on this account. */
    val receptionStatus: ReceptionStatus get() = ReceptionStatus(enrollmentType == EnrollmentType.SENDER_AND_RECEIVER)

    data class ReceptionStatus(val isActive: Boolean)
}
