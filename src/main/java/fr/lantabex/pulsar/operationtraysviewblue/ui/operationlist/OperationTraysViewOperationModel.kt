/*
 * Holds one operation as shown in the operation list, as an immutable data class of plain values.
 * The secondary constructor builds it from a domain OperationTraysViewOperation by copying each
 * field one to one. It also wraps the category's typeName in a StringFactory for display and sets
 * validators to null.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperation
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationStatus
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

import java.time.LocalDate

/**
 * Being a data class, equals, hashCode and copy cover every property listed here. The nullable
 * amounts, currency and counts keep a null from the source.
 */
data class OperationTraysViewOperationModel(
    val technicalId: OperationTraysViewTechnicalId,
    val category: OperationTraysViewOperationType,
    val categoryLabel: StringFactory,
    val label: String,
    val account: String,
    val amount: Double?,
    val currency: String?,
    val validators: String?,
    val date: LocalDate,
    val deliveriesCount: Int,
    val deliveriesInErrorCount: Int?,
    val status: OperationTraysViewOperationStatus,
    val amountInitial: Double?,
    val deliveriesCountInitial: Int?,
) {

    /**
     * This path always leaves validators null, so a non-null value can only come from the primary
     * constructor or copy.
     */
    constructor(operation: OperationTraysViewOperation) : this(
        technicalId = operation.technicalId,
        category = operation.category,
        categoryLabel = stringFactoryOf(operation.category.typeName),
        label = operation.label,
        account = operation.account,
        amount = operation.amount,
        currency = operation.currency,
        validators = null,
        date = operation.date,
        deliveriesCount = operation.deliveriesCount,
        deliveriesInErrorCount = operation.deliveriesInErrorCount,
        status = operation.status,
        amountInitial = operation.amountInitial,
        deliveriesCountInitial = operation.deliveriesCountInitial,
    )
}
