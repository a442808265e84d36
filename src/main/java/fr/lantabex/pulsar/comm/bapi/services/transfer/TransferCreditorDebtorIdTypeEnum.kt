package fr.lantabex.pulsar.comm.bapi.services.transfer

/**
 * How the server identifies the creditor or debtor of a transfer, by the code it uses.
 */
enum class TransferCreditorDebtorIdTypeEnum(val code: String) {
    IBAN("IBAN"),
    ACCOUNT("ACCOUNT"),
    WERO("WERO")
}
