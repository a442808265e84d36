/*
 * Holds the detail data of one operation: offsetting account, amount and currency, object and
 * complement, dates, item count and its deposit items.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import java.time.LocalDate

/**
 * Every scalar field may be null; only transactionItems is required, though it may be empty.
 */
data class OperationTraysViewDetailsInformation(
    val operationOffsettingAccountLabel: String?,
    val operationOffsettingAccount: String?,
    val operationOffsettingAccountBIC: String?,
    val operationAmount: Double?,
    val operationCurrencyCode: String?,
    val operationObject: String?,
    val operationComplement: String?,
    val creationDate: LocalDate?,
    val operationItemsNumber: Int?,
    val operationOffsettingReference: String?,
    val operationExecutionDate: LocalDate?,
    val transactionItems: List<OperationTraysViewDetailsDeposit>,
)
