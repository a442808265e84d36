package fr.lantabex.pulsar.transfer.ui.payee

import fr.lantabex.pulsar.sdk.domain.model.IdType
import fr.lantabex.pulsar.transfer.domain.model.Payee
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * A payee as the payee screens show and edit it: the new-payee form fills iban, name, the
 * country ([idType]) and the owner flag; a payee read from the bank also has its label, BIC,
 * bank and reference.
 */
data class PayeeUIModel(
    var idType: IdType? = null,
    var iban: String = "",
    var name: String = "",
    var isOwner: Boolean = false,
    var isPrivate: Boolean = true,
    val id: String = "",
    val reference: String = "",
    val label: String = "",
    val bic: String = "",
    val bankName: String = "",
    val activationDateTime: LocalDateTime? = null
) {
    /** The day the payee becomes usable, "" when it already is. */
    val activationDate: String
        get() = activationDateTime?.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")).orEmpty()

    /** The time of that day, "" when the payee is already usable. */
    val activationTime: String
        get() = activationDateTime?.format(DateTimeFormatter.ofPattern("HH:mm")).orEmpty()

    fun toDomain() = Payee(
        id = id, reference = reference, label = label.ifEmpty { name }, holderName = name, iban = iban, bic = bic,
        bankName = bankName, countryCode = idType?.code.orEmpty(), isOwner = isOwner, isPrivate = isPrivate
    )

    companion object {
        /** The payee's bank is [defaultBankName] when the bank did not name it. */
        fun fromPayee(payee: Payee, defaultBankName: String) = PayeeUIModel(
            idType = IdType(payee.countryCode),
            iban = payee.iban,
            name = payee.holderName,
            isOwner = payee.isOwner,
            isPrivate = payee.isPrivate,
            id = payee.id,
            reference = payee.reference,
            label = payee.label,
            bic = payee.bic,
            bankName = payee.bankName.ifEmpty { defaultBankName },
            activationDateTime = payee.activationDate
        )
    }
}
