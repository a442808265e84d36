package fr.lantabex.pulsar.transfer.domain.model.enums

import java.time.LocalDateTime

/**
 * Kinds of transfer. code is what the servers use; label is the text shown for the type.
 */
enum class TransferTypeEnum(val code: String, val label: String) {
    SEPA("SEPA", "Virement SEPA"),
    PAYLIB("PAYLIB", "Virement Paylib"),
    WERO("WERO", "Virement Wero"),
    REVOLVING_CREDIT("REVOLVING_CREDIT", "Remboursement de crédit renouvelable"),
    INTERNAL("INTERNAL", "Virement interne"),
    INSTANT("INSTANT", "Virement instantané");

    companion object {
        fun fromCode(code: String?): TransferTypeEnum = entries.firstOrNull { it.code == code } ?: INTERNAL
    }
}

/**
 * Category of a transfer, derived from its type.
 */
enum class TransferCategoryTypeEnum { WERO, PTOP, REVOLVING, NORMAL }

/**
 * When a transfer runs: at once, once at a later date, or again every period between two dates.
 * code is what the servers use, label the text shown.
 */
enum class TransferFrequencyEnum(val code: String, val label: String) {
    IMMEDIATE("IMMEDIATE", "Immédiat"),
    DELAYED("DELAYED", "Différé"),
    STANDING("STANDING", "Permanent");

    companion object {
        fun all(): List<TransferFrequencyEnum> = entries.toList()

        fun fromCode(code: String?): TransferFrequencyEnum = entries.firstOrNull { it.code == code } ?: IMMEDIATE
    }
}

/**
 * Server statuses of a transfer, by the code the servers use.
 */
enum class TransferStatusEnum(val code: String) {
    VALIDATED("VALIDATED"),
    DELETED("DELETED")
}

/**
 * The period of a standing transfer, with the number of months between two executions.
 */
enum class TransferPeriodicityEnum(val code: String, val months: Long) {
    MONTHLY("MONTHLY", 1),
    QUARTERLY("QUARTERLY", 3),
    HALF_YEARLY("HALF_YEARLY", 6),
    YEARLY("YEARLY", 12);

    companion object {
        /** MONTHLY for an unknown or empty code. */
        fun fromCode(code: String?): TransferPeriodicityEnum = entries.firstOrNull { it.code == code } ?: MONTHLY
    }
}

/**
 * The date one period of [code] after [date] (one month for an unknown code).
 */
fun applyPeriodicity(code: String?, date: LocalDateTime): LocalDateTime =
    date.plusMonths(TransferPeriodicityEnum.fromCode(code).months)

/**
 * How a transfer was started: typed in by the user or prefilled from another screen.
 */
enum class TransferCreationModeTypeEnum { MANUAL, PREFILLED }

/**
 * How the bank executes a transfer: standard SEPA (SCT) or instant payment (IP).
 */
enum class TransferOperationModeTypeEnum(val code: String) {
    SCT("SCT"),
    IP("IP"),
    SCT_AND_IP("SCT_AND_IP")
}
