/*
 * Domain model of one deposit transaction, built from the communication-layer transaction item by
 * the secondary constructor.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationTraysViewTransactionItemBapi
import java.time.LocalDate
import java.time.format.DateTimeFormatter

data class OperationTraysViewDetailsDeposit(
    val id: String,
    val status: OperationTraysViewDetailsDepositStatus,
    val accountLabel: String,
    val amount: Double,
    val currency: String,
    val creationDate: LocalDate,
    val executionDate: LocalDate
) {

    /**
     * Every field except status throws IllegalStateException naming itself when null. The status
     * code is passed on even when null, so it never fails here.
     */
    constructor(data: OperationTraysViewTransactionItemBapi) : this(
        id = data.transactionId ?: error("missing transactionId"),
        status = operationTraysViewDetailsDepositStatus(data.transactionStatus?.code),
        accountLabel = data.transactionReferenceAccountLabel ?: error("missing transactionReferenceAccountLabel"),
        amount = data.transactionAmount?.value ?: error("missing transactionAmount"),
        currency = data.transactionAmount?.currencyCode ?: error("missing currencycode"),
        creationDate = data.transactionCreationDate?.let {
            // ISO_DATE_TIME needs a time part, so a date-only string throws
            // DateTimeParseException. Only the date is kept and the time is dropped.
            LocalDate.parse(it, DateTimeFormatter.ISO_DATE_TIME)
        } ?: error("missing transactionCreationDate"),
        executionDate = data.transactionExecutionDate?.let {
            LocalDate.parse(it, DateTimeFormatter.ISO_DATE_TIME)
        } ?: error("missing transactionExecutionDate")
    )
}
