package fr.lantabex.pulsar.comm.bapi.model.operationtraysview

import fr.lantabex.pulsar.comm.bapi.model.AmountBapi
import fr.lantabex.pulsar.comm.bapi.model.CodeBapi
import fr.lantabex.pulsar.comm.bapi.model.ValueBapi

/**
 * Answer of the operation trays search.
 */
data class ReadDecisionOperationTraysViewSearchByUserV1ResponseBapi(
    val items: List<ReadDecisionOperationTraysViewSearchByUserV1ResponseItemBapi> = emptyList()
)

/**
 * One operation of the search.
 */
data class ReadDecisionOperationTraysViewSearchByUserV1ResponseItemBapi(
    val decisionOperationTrayViewIdentification: DecisionOperationTrayViewIdentificationBapi? = null,
    val decisionOperationTrayViewIdentity: DecisionOperationTrayViewIdentityBapi? = null
)

/**
 * Identifier of an operation of the search.
 */
data class DecisionOperationTrayViewIdentificationBapi(val decisionOperationTrayViewId: OperationIdBapi? = null)

/**
 * Summary of an operation of the search. Dates are ISO date-times with offset.
 */
data class DecisionOperationTrayViewIdentityBapi(
    val operationReferenceAccountLabel: String? = null,
    val operationReferenceAccount: ValueBapi? = null,
    val operationAmount: AmountBapi? = null,
    val creationDate: String? = null,
    val operationItemsNumber: Int? = null,
    val operationItemsInErrorNumber: Int? = null,
    val operationCreatorLabel: String? = null,
    val userDecisionIndicator: Boolean? = null,
    val operationStatus: CodeBapi? = null,
    val operationAmountInitial: AmountBapi? = null,
    val operationItemsNumberInitial: Int? = null
)

/**
 * Details of one operation.
 */
data class ReadDecisionOperationTraysViewByDecisionOperationTrayViewIdV1ResponseItemBapi(
    val financialOperation: FinancialOperationBapi? = null,
    val identity: OperationDetailIdentityBapi? = null
)

/**
 * Payment data of an operation. Dates are ISO date-times with offset.
 */
data class FinancialOperationBapi(
    val operationOffsettingAccountLabel: String? = null,
    val operationOffsettingAccount: ValueBapi? = null,
    val operationOffsettingAccountBIC: String? = null,
    val operationObject: String? = null,
    val operationComplement: String? = null,
    val operationExecutionDate: String? = null,
    val operationOffsettingReference: String? = null,
    val transactionItems: List<OperationTraysViewTransactionItemBapi>? = null
)

/**
 * Amount, date and size of an operation.
 */
data class OperationDetailIdentityBapi(
    val operationAmount: AmountBapi? = null,
    val creationDate: String? = null,
    val operationItemsNumber: Int? = null
)

/**
 * One delivery of an operation; status codes "1" to "4".
 */
data class OperationTraysViewTransactionItemBapi(
    val transactionId: String? = null,
    val transactionStatus: CodeBapi? = null,
    val transactionReferenceAccountLabel: String? = null,
    val transactionAmount: AmountBapi? = null,
    val transactionCreationDate: String? = null,
    val transactionExecutionDate: String? = null
)

/**
 * Validations of one operation.
 */
data class OperationValidationsV1ResponseBapi(val items: List<OperationValidationItemBapi> = emptyList())

/**
 * One validator's decision.
 */
data class OperationValidationItemBapi(val validationIdentity: ValidationIdentityBapi? = null)

/**
 * Validator group and label, status code ("1" pending, "2" validated, "3" deleted) and ISO date.
 */
data class ValidationIdentityBapi(
    val validorGroup: String? = null,
    val validationStatus: CodeBapi? = null,
    val validorLabel: String? = null,
    val validationDate: String? = null
)
