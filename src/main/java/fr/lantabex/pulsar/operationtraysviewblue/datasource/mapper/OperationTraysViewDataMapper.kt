/*
 * Turns backend response items into the domain and result models for operation trays. `mapResult`
 * condenses a list of operations and a list of failed ones into counts and error entries.
 * `toDetailsInformation` maps one detail item and `toOperation` maps one search item. The class
 * keeps no state, so the methods can be called in any order and from any thread.
 */
package fr.lantabex.pulsar.operationtraysviewblue.datasource.mapper

import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationTraysViewOperationBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ReadDecisionOperationTraysViewByDecisionOperationTrayViewIdV1ResponseItemBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ReadDecisionOperationTraysViewSearchByUserV1ResponseItemBapi
import fr.lantabex.pulsar.operationtraysviewblue.datasource.models.OperationTraysViewErrorOperation
import fr.lantabex.pulsar.operationtraysviewblue.datasource.models.OperationTraysViewResult
import fr.lantabex.pulsar.operationtraysviewblue.domain.mapper.toTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewDetailsDeposit
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewDetailsInformation
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperation
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationStatus
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationType

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Each method reads only its arguments and builds a new object from them.
 */
class OperationTraysViewDataMapper {
    /**
     * Only the size of `operations` is used, so any element type is accepted. Each failed
     * operation yields one error entry, in input order. The entry's label falls back to an empty
     * string when the response or its label is absent. Two operations with three failures give
     * counts 2 and 3 and three entries.
     */
    fun mapResult(
        operations: List<*>,
        operationInError: List<OperationTraysViewOperationBapi>
    ): OperationTraysViewResult =
        OperationTraysViewResult(
            operationNumber = operations.size,
            errorOperationNumber = operationInError.size,
            errorOperationList = operationInError.map { source ->
                OperationTraysViewErrorOperation(
                    technicalId = source.characteristics?.operationId.toTechnicalId(),
                    label = source.response?.label ?: ""
                )
            }
        )


    /**
     * Every field is optional here, so a missing parent object gives null rather than an
     * exception. The one exception is `transactionItems`, which falls back to an empty list. Each
     * transaction item is wrapped in its own deposit object.
     */
    fun toDetailsInformation(item: ReadDecisionOperationTraysViewByDecisionOperationTrayViewIdV1ResponseItemBapi): OperationTraysViewDetailsInformation =
        OperationTraysViewDetailsInformation(
            operationOffsettingAccountLabel = item.financialOperation?.operationOffsettingAccountLabel,
            operationOffsettingAccount = item.financialOperation?.operationOffsettingAccount?.value,
            operationOffsettingAccountBIC = item.financialOperation?.operationOffsettingAccountBIC,
            operationAmount = item.identity?.operationAmount?.value,
            operationCurrencyCode = item.identity?.operationAmount?.currencyCode,
            operationObject = item.financialOperation?.operationObject,
            operationComplement = item.financialOperation?.operationComplement,
            creationDate = item.identity?.creationDate?.let {
                // The text must carry a time and an offset to match `ISO_OFFSET_DATE_TIME`, or the
                // parse throws. Only the date part as written is kept, with no shift to another
                // zone.
                LocalDate.parse(
                    it,
                    DateTimeFormatter.ISO_OFFSET_DATE_TIME
                )
            },
            operationItemsNumber = item.identity?.operationItemsNumber,
            operationOffsettingReference = item.financialOperation?.operationOffsettingReference,
            operationExecutionDate = item.financialOperation?.operationExecutionDate?.let {
                // This is parsed the same way as `creationDate`, so a value given without an
                // offset throws here too.
                LocalDate.parse(
                    it,
                    DateTimeFormatter.ISO_OFFSET_DATE_TIME
                )
            },
            transactionItems = item.financialOperation?.transactionItems?.map { OperationTraysViewDetailsDeposit(it) } ?: emptyList()
        )

    /**
     * This mapping stops with an exception when the label, the account, the item count or the
     * creation date is missing, so no partial operation is returned. `let` passes a null type or
     * status code on to the enum lookups unchanged. The optional counts and the initial amounts
     * stay nullable.
     */
    fun toOperation(item: ReadDecisionOperationTraysViewSearchByUserV1ResponseItemBapi): OperationTraysViewOperation =
        OperationTraysViewOperation(
            technicalId = item.decisionOperationTrayViewIdentification?.decisionOperationTrayViewId.toTechnicalId(),
            category = item.decisionOperationTrayViewIdentification?.decisionOperationTrayViewId?.operationType.let { OperationTraysViewOperationType.operationType(it) },
            label = item.decisionOperationTrayViewIdentity?.operationReferenceAccountLabel
                ?: error("missing operationReferenceAccountLabel"),
            account = item.decisionOperationTrayViewIdentity?.operationReferenceAccount?.value
                ?: error("missing operationReferenceAccount.value"),
            amount = item.decisionOperationTrayViewIdentity?.operationAmount?.value,
            currency = item.decisionOperationTrayViewIdentity?.operationAmount?.currencyCode,
            date = LocalDate.parse(
                item.decisionOperationTrayViewIdentity?.creationDate,
                DateTimeFormatter.ISO_OFFSET_DATE_TIME
            ),
            deliveriesCount = item.decisionOperationTrayViewIdentity?.operationItemsNumber
                ?: error("missing operationItemsNumber"),
            deliveriesInErrorCount = item.decisionOperationTrayViewIdentity?.operationItemsInErrorNumber,
            depositary = item.decisionOperationTrayViewIdentity?.operationCreatorLabel,
            userDecisionIndicator = item.decisionOperationTrayViewIdentity?.userDecisionIndicator,
            status = item.decisionOperationTrayViewIdentity?.operationStatus?.code.let { OperationTraysViewOperationStatus.fromCode(it) },
            amountInitial = item.decisionOperationTrayViewIdentity?.operationAmountInitial?.value,
            deliveriesCountInitial = item.decisionOperationTrayViewIdentity?.operationItemsNumberInitial,
        )
}
