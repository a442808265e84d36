package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import androidx.annotation.StringRes
import fr.lantabex.pulsar.operationtraysviewblue.R
import java.io.Serializable

/**
 * Kind of an order in the trays, by the code the server gives it ("VIR_SEPA", ...), with its
 * display name and the detail rows its information tab shows. An unknown code reads as OTHER.
 */
enum class OperationTraysViewOperationType(
    @StringRes val typeName: Int,
    val code: String,
    private val displays: Set<Display>
) : Serializable {
    TRANSFER(
        R.string.operation_trays_view_type_transfer, "VIR_SEPA",
        setOf(Display.AMOUNT, Display.ACCOUNT_LABEL, Display.IBAN, Display.BIC, Display.REASON, Display.EXECUTION_DATE)
    ),
    TRANSFER_FILE(
        R.string.operation_trays_view_type_transfer_file, "REMISE_VIR",
        setOf(Display.AMOUNT, Display.OPERATION, Display.EXECUTION_DATE)
    ),
    DIRECT_DEBIT_FILE(
        R.string.operation_trays_view_type_direct_debit_file, "REMISE_PRLV",
        setOf(Display.AMOUNT, Display.OPERATION, Display.DUE_DATE)
    ),
    EFFECTS_DEPOSIT(
        R.string.operation_trays_view_type_effects_deposit, "REMISE_LCR",
        setOf(Display.AMOUNT, Display.EFFECTS_NUMBER, Display.DUE_DATE, Display.REFERENCE)
    ),
    BENEFICIARY_ADDITION(
        R.string.operation_trays_view_type_beneficiary_addition, "AJOUT_BENEF",
        setOf(Display.NAME_OR_SOCIAL_REASON, Display.IBAN, Display.BIC)
    ),
    OTHER(R.string.operation_trays_view_type_other, "", setOf(Display.AMOUNT, Display.REASON_OR_LABEL));

    /** Detail rows a type can show. */
    private enum class Display {
        REFERENCE, COMPLEMENT, AMOUNT, ACCOUNT_LABEL, GROUP_NAME, NAME_OR_SOCIAL_REASON, ACCOUNT_NUMBER, IBAN,
        REASON, REASON_OR_LABEL, BIC, EXECUTION_DATE, NEXT_DUE_DATE, DUE_DATE, EFFECTS_NUMBER, OPERATION
    }

    /** A beneficiary addition moves no money: it has no amount. */
    val isBeneficiaryAddition: Boolean
        get() = this == BENEFICIARY_ADDITION

    /** Files of deliveries, whose progress the transfer-files screen follows. */
    val isFilesTransfer: Boolean
        get() = this == TRANSFER_FILE || this == DIRECT_DEBIT_FILE

    fun hasReferenceDisplay() = Display.REFERENCE in displays
    fun hasComplementDisplay() = Display.COMPLEMENT in displays
    fun hasAmountDisplay() = Display.AMOUNT in displays
    fun hasAccountLabelDisplay() = Display.ACCOUNT_LABEL in displays
    fun hasGroupNameDisplay() = Display.GROUP_NAME in displays
    fun hasNameOrSocialReasonDisplay() = Display.NAME_OR_SOCIAL_REASON in displays
    fun hasAccountNumberDisplay() = Display.ACCOUNT_NUMBER in displays
    fun hasIBANDisplay() = Display.IBAN in displays
    fun hasReasonDisplay() = Display.REASON in displays
    fun hasReasonOrLabelDisplay() = Display.REASON_OR_LABEL in displays
    fun hasBICDisplay() = Display.BIC in displays
    fun hasExecutionDateDisplay() = Display.EXECUTION_DATE in displays
    fun hasNextDueDateDisplay() = Display.NEXT_DUE_DATE in displays
    fun hasDueDateDisplay() = Display.DUE_DATE in displays
    fun hasEffectsNumberDisplay() = Display.EFFECTS_NUMBER in displays
    fun hasOperationDisplay() = Display.OPERATION in displays

    companion object {
        fun operationType(code: String?): OperationTraysViewOperationType =
            entries.firstOrNull { it.code == code } ?: OTHER
    }
}
