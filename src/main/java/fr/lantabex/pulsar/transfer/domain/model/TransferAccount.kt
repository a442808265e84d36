package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferAccountBapi
import fr.lantabex.pulsar.sdk.domain.model.IdType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * One side of a transfer: one of the user's own accounts (internal), a payee known by its IBAN,
 * or a Wero contact known by phone number.
 */
data class TransferAccount(
    val id: String = "",
    val bank: IdType = IdType(),
    val iban: String = "",
    val ibanFormat: String = "",
    val name: String = "",
    val bic: String = "",
    val isWeroAccount: Boolean = false,
    val label: String = "",
    val accountNumber: String = "",
    val holderName: String = "",
    val type: String = "",
    val isInternal: Boolean = false,
    val isPro: Boolean = false,
    val bankName: String = "",
    val isCommunicationRequired: Boolean = false,
    val balance: Amount = Amount(),
    val isFixed: Boolean = false
) {
    /** What identifies the account to the user: its number when internal, else its IBAN or phone. */
    val identifier: String get() = if (isInternal) accountNumber else iban
    val isIban: Boolean get() = !isInternal && !isWeroAccount && iban.isNotEmpty()
    val isPhoneNumber: Boolean get() = isWeroAccount

    /** An account outside the user's own ones: paying it is a SEPA transfer. */
    fun isExternal(): Boolean = !isInternal && !isWeroAccount

    companion object {
        const val TYPE_REVOLVING = "REVOLVING"

        /** Label, name and holder as one sentence for accessibility services. */
        fun buildDescription(label: String, name: String, holder: String): StringFactory =
            stringFactoryOf(listOf(label, name, holder).filter { it.isNotBlank() }.joinToString(", "))

        fun fromAccountBapi(item: TransferAccountBapi): TransferAccount = TransferAccount(
            id = item.id,
            bank = IdType(item.bankCode.orEmpty(), item.bankName.orEmpty()),
            iban = item.iban.orEmpty(),
            name = item.holderName.orEmpty(),
            bic = item.bic.orEmpty(),
            label = item.label.orEmpty(),
            accountNumber = item.accountNumber.orEmpty(),
            holderName = item.holderName.orEmpty(),
            type = item.type.orEmpty(),
            isInternal = item.internal,
            isPro = item.pro,
            bankName = item.bankName.orEmpty(),
            isCommunicationRequired = item.communicationRequired,
            balance = Amount(item.balance?.value ?: 0.0, item.balance?.currencyCode ?: "EUR")
        )
    }
}
