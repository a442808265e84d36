/*
 * Each code here equals its constant's name. The companion checks a code against one form field:
 * hasDateError covers the three date codes, and each other check covers one code. A null code
 * matches none of them.
 */
package fr.lantabex.pulsar.comm.bapi.error

/**
 * Server error codes that point at one field of a transfer form.
 */
enum class ExceptionCodeEnum(val code: String) {
    BAD_AMOUNT("BAD_AMOUNT"),
    ACCOUNT_DEBTOR("ACCOUNT_DEBTOR"),
    PAYEE("PAYEE"),
    BAD_DAY("BAD_DAY"),
    DUE_DATE("DUE_DATE"),
    EXECUTION_DATE("EXECUTION_DATE"),
    PERIODICITY_TRANSFER("PERIODICITY_TRANSFER");

    companion object {
        fun hasCreditorError(code: String?) = code == PAYEE.code

        fun hasDebtorError(code: String?) = code == ACCOUNT_DEBTOR.code

        fun hasAmountError(code: String?) = code == BAD_AMOUNT.code

        fun hasPeriodicityError(code: String?) = code == PERIODICITY_TRANSFER.code

        fun hasDateError(code: String?) = code in listOf(BAD_DAY.code, DUE_DATE.code, EXECUTION_DATE.code)
    }
}
