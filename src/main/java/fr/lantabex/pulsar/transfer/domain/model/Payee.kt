package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferPayeeBapi
import java.time.LocalDateTime

/**
 * A payee the user registered: who it is (label, holder, IBAN, BIC, bank, country), its bank
 * reference, whether the bank restricts transfers to it ([restriction]) and, for a payee just
 * added, when it becomes usable ([activationDate]). An invalid payee (refused by the bank) is
 * not offered.
 */
data class Payee(
    val id: String = "",
    val reference: String = "",
    val label: String = "",
    val holderName: String = "",
    val iban: String = "",
    val bic: String = "",
    val bankName: String = "",
    val countryCode: String = "",
    val isOwner: Boolean = false,
    val isPrivate: Boolean = true,
    val restriction: String? = null,
    val isValid: Boolean = true,
    val activationDate: LocalDateTime? = null
) {
    fun toBapi() = TransferPayeeBapi(
        id = id, reference = reference, label = label, holderName = holderName, iban = iban, bic = bic,
        bankName = bankName, countryCode = countryCode, owner = isOwner, private = isPrivate
    )

    companion object {
        fun fromBapi(item: TransferPayeeBapi) = Payee(
            id = item.id,
            reference = item.reference.orEmpty(),
            label = item.label.orEmpty(),
            holderName = item.holderName.orEmpty(),
            iban = item.iban.orEmpty(),
            bic = item.bic.orEmpty(),
            bankName = item.bankName.orEmpty(),
            countryCode = item.countryCode.orEmpty(),
            isOwner = item.owner,
            isPrivate = item.private,
            restriction = item.restriction,
            isValid = item.valid,
            activationDate = item.activationDate?.let(LocalDateTime::parse)
        )
    }
}
