package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferCategoryTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferCreationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferPeriodicityEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * A transfer, being typed in or read back from the server: who pays (debtor), who receives
 * (creditor), how much, when (frequency, dates, periodicity) and the labels each side sees.
 */
data class Transfer(
    var reference: TransferId = TransferId(),
    var type: TransferTypeEnum = TransferTypeEnum.INTERNAL,
    var debtor: TransferAccount = TransferAccount(),
    var creditor: TransferAccount = TransferAccount(),
    var amount: Amount = Amount(),
    var frequency: TransferFrequency = TransferFrequency(TransferFrequencyEnum.IMMEDIATE.code),
    var periodicity: TransferPeriodicity =
        TransferPeriodicity(periodicityCode = TransferPeriodicityEnum.MONTHLY.code, periodicityLabel = ""),
    var executionDate: LocalDateTime? = null,
    var endDate: LocalDateTime? = null,
    var creationDate: LocalDateTime? = null,
    var accountDebitLabel: String? = null,
    var accountCreditLabel: String? = null,
    var accountCreditReferenceLabel: String? = null,
    var sepaInformation: SepaInformation? = null,
    var category: TransferCategoryTypeEnum? = null,
    var creationMode: TransferCreationModeTypeEnum? = null,
    var operationMode: TransferOperationModeTypeEnum? = null,
    var detail: TransferDetailInformation? = null,
    var status: TransferStatus = TransferStatus(),
    var isEditable: Boolean = false,
    var personalMessage: String = ""
) {
    /** Whether the debtor may edit the reference the creditor receives (SEPA transfers only). */
    val debtorReference: DebtorReference
        get() = DebtorReference(type == TransferTypeEnum.SEPA)

    val isWero: Boolean get() = type == TransferTypeEnum.WERO
    val hasPersonalMessage: Boolean get() = personalMessage.isNotBlank()
    val isDelayed: Boolean get() = frequency.code == TransferFrequencyEnum.DELAYED.code
    val isStanding: Boolean get() = frequency.code == TransferFrequencyEnum.STANDING.code

    /** The first execution date; for a delayed transfer its only date. */
    val startDate: LocalDateTime? get() = executionDate

    /** True when the creditor is a revolving credit being paid back. */
    fun isCreditorRevolving(): Boolean = creditor.type == TransferAccount.TYPE_REVOLVING

    /** SEPA messages carry at most 30 characters of a name. */
    fun limitsAccountNameLength(): Boolean = type == TransferTypeEnum.SEPA || type == TransferTypeEnum.INSTANT

    /** Types that only run at once: Paylib, Wero and revolving credit pay-backs. */
    fun isImmediateOnly(): Boolean = type == TransferTypeEnum.PAYLIB || type == TransferTypeEnum.WERO ||
        type == TransferTypeEnum.REVOLVING_CREDIT

    /**
     * [template] filled with, in order: reference, type, debtor, creditor, amount, execution
     * date and label.
     */
    fun toShareText(template: String): String = template.format(
        reference.id,
        type.label,
        debtor.name.ifEmpty { debtor.label },
        creditor.name.ifEmpty { creditor.label },
        amount.formatted(),
        executionDate?.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")).orEmpty(),
        accountDebitLabel.orEmpty()
    )

    /** Whether the debtor reference of the transfer can be edited. */
    data class DebtorReference(val isEnabled: Boolean)
}

/** The server's id of a transfer. */
data class TransferId(val id: String = "")

/** The server status of a transfer. */
data class TransferStatus(val code: String = "", val label: String = "")

/** The frequency of a transfer. */
data class TransferFrequency(val code: String, val label: String = TransferFrequencyEnum.IMMEDIATE.label)

/** The periodicity of a standing transfer. */
class TransferPeriodicity(periodicityCode: String, periodicityLabel: String) {
    val code: String = periodicityCode
    val label: String = periodicityLabel
}

/**
 * What a SEPA transfer tells the creditor: the communication, and for instant payments
 * the category purpose, the instruction and the beneficiary's reference.
 */
data class SepaInformation(
    val communicationLabel: String? = null,
    val categoryPurpose: String? = null,
    val instruction: String? = null,
    val beneficiaryReference: String? = null
)

/** Free details of a transfer, passed to the server as they are. */
data class TransferDetailInformation(val description: String = "")

/**
 * Filter of a creditor search: a text in the name, label or IBAN; for payees, an IBAN
 * ([creditorIban]) or a text of their label ([creditorDefinition2]); the operation mode the
 * creditor must accept (instant payment) when given.
 */
data class TransferSearchCreditorCriteria(
    val query: String = "",
    val debtorId: String = "",
    val creditorIban: String? = null,
    val creditorDefinition2: String? = null,
    val operationModeTypeEnum: TransferOperationModeTypeEnum? = null
)

/** Filter of a debtor search: a text in the label or number; the operation mode it must allow. */
data class TransferSearchDebtorCriteria(
    val query: String = "",
    val operationModeTypeEnum: TransferOperationModeTypeEnum? = null
)
