/*
 * Converts transfers, accounts and eligibility answers between the transfer service's BAPI objects
 * and the module's models. Reading replaces missing values with defaults: empty text, empty
 * accounts and zero euros. Writing turns empty text back into null and leaves out fields that do
 * not apply, such as the periodicity of a transfer that is not standing.
 */
package fr.lantabex.pulsar.transfer.domain.mapper

import fr.lantabex.pulsar.comm.bapi.model.AmountBapi
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferAccountBapi
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferBapi
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferEligibilityBapi
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.transfer.domain.model.SepaInformation
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.TransferEligibility
import fr.lantabex.pulsar.transfer.domain.model.TransferFrequency
import fr.lantabex.pulsar.transfer.domain.model.TransferId
import fr.lantabex.pulsar.transfer.domain.model.TransferPeriodicity
import fr.lantabex.pulsar.transfer.domain.model.TransferStatus
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferPeriodicityEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.fulleligibility.TransferFullEligibilityResult
import java.time.LocalDateTime

/**
 * Turns the transfer service's BAPI objects into the module's models and back.
 */
class TransferMapper {

    /**
     * A missing periodicity gets the monthly code with an empty label; otherwise the label repeats
     * the raw code. Dates go through LocalDateTime.parse, which accepts ISO local date-time text
     * and throws on anything else, so bad text fails the whole mapping. An unknown or missing
     * operation mode becomes null.
     */
    fun toTransfer(bapi: TransferBapi): Transfer = Transfer(
        reference = TransferId(bapi.id.orEmpty()),
        type = TransferTypeEnum.fromCode(bapi.type),
        debtor = bapi.debtor?.let(TransferAccount::fromAccountBapi) ?: TransferAccount(),
        creditor = bapi.creditor?.let(TransferAccount::fromAccountBapi) ?: TransferAccount(),
        amount = toAmount(bapi.amount),
        frequency = TransferFrequencyEnum.fromCode(bapi.frequency).let { TransferFrequency(it.code, it.label) },
        periodicity = TransferPeriodicity(
            periodicityCode = bapi.periodicity ?: TransferPeriodicityEnum.MONTHLY.code,
            periodicityLabel = bapi.periodicity.orEmpty()
        ),
        executionDate = bapi.executionDate?.let(LocalDateTime::parse),
        endDate = bapi.endDate?.let(LocalDateTime::parse),
        creationDate = bapi.creationDate?.let(LocalDateTime::parse),
        accountDebitLabel = bapi.debitLabel,
        accountCreditLabel = bapi.creditLabel,
        accountCreditReferenceLabel = bapi.creditReference,
        sepaInformation = bapi.communication?.let {
            // Built only when a communication is present. The credit reference feeds both this and
            // accountCreditReferenceLabel.
            SepaInformation(it, bapi.categoryPurpose, bapi.instruction, bapi.creditReference)
        },
        operationMode = TransferOperationModeTypeEnum.entries.firstOrNull { it.code == bapi.operationMode },
        status = TransferStatus(bapi.status.orEmpty(), bapi.statusLabel.orEmpty()),
        isEditable = bapi.editable,
        personalMessage = bapi.personalMessage.orEmpty()
    )

    /**
     * An empty id becomes null, so a transfer not yet saved is sent without one. A currency is
     * kept only when it has three characters: "USD" stays, while "" becomes "EUR". Dates are
     * written with LocalDateTime.toString, the ISO form that toTransfer parses back.
     */
    fun toTransferBapi(transfer: Transfer): TransferBapi = TransferBapi(
        id = transfer.reference.id.ifEmpty { null },
        type = transfer.type.code,
        debtor = toAccountBapi(transfer.debtor),
        creditor = toAccountBapi(transfer.creditor),
        amount = AmountBapi(transfer.amount.amount, transfer.amount.currency.takeIf { it.length == 3 } ?: "EUR"),
        frequency = transfer.frequency.code,
        periodicity = transfer.periodicity.code.takeIf { transfer.isStanding },
        executionDate = transfer.executionDate?.toString(),
        endDate = transfer.endDate?.toString(),
        creationDate = transfer.creationDate?.toString(),
        debitLabel = transfer.accountDebitLabel,
        creditLabel = transfer.accountCreditLabel,
        creditReference = transfer.accountCreditReferenceLabel,
        communication = transfer.sepaInformation?.communicationLabel,
        categoryPurpose = transfer.sepaInformation?.categoryPurpose,
        instruction = transfer.sepaInformation?.instruction,
        operationMode = transfer.operationMode?.code,
        status = transfer.status.code.ifEmpty { null },
        editable = transfer.isEditable,
        personalMessage = transfer.personalMessage.ifEmpty { null }
    )

    /**
     * An empty holder name falls back to the account name.
     */
    fun toAccountBapi(account: TransferAccount) = TransferAccountBapi(
        id = account.id,
        label = account.label,
        accountNumber = account.accountNumber,
        iban = account.iban,
        bic = account.bic,
        holderName = account.holderName.ifEmpty { account.name },
        bankCode = account.bank.code,
        bankName = account.bankName,
        type = account.type,
        internal = account.isInternal,
        pro = account.isPro,
        communicationRequired = account.isCommunicationRequired
    )

    /**
     * Missing types give an empty list, and a missing fee gives zero euros.
     */
    fun toEligibility(bapi: TransferEligibilityBapi) = TransferEligibility(
        types = bapi.types.orEmpty().map(TransferTypeEnum::fromCode),
        isEligible = bapi.eligible,
        feeAmount = toAmount(bapi.fee)
    )

    /**
     * Works like toEligibility, and adds a PtoPPayee only when ptoPPayeeKnown is present.
     */
    fun toFullEligibility(bapi: TransferEligibilityBapi) = TransferFullEligibilityResult(
        types = bapi.types.orEmpty().map(TransferTypeEnum::fromCode),
        isEligible = bapi.eligible,
        feeAmount = toAmount(bapi.fee),
        ptoPPayee = bapi.ptoPPayeeKnown?.let { TransferFullEligibilityResult.PtoPPayee(it) }
    )

    /**
     * A missing amount gives 0.0 EUR, and a missing currency on its own gives EUR.
     */
    private fun toAmount(bapi: AmountBapi?) = Amount(bapi?.value ?: 0.0, bapi?.currencyCode ?: "EUR")
}
