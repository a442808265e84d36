/*
 * Search suggestion for an operation type, which Jackson builds from an "operationType" field.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.search

import android.content.Context
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationType
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.matchesText

/**
 * Display and matching both turn typeName into text through context.getString, so they follow the
 * current locale's resources, and matching passes that text to the criteria's matchesText
 * extension.
 */
data class OperationTraysViewSearchCategory @JsonCreator constructor(
    @JsonProperty("operationType") val operationType: OperationTraysViewOperationType
) : OperationTraysViewSearchItemModel {

    /**
     * Display the operation type name
     */
    override fun display(context: Context): String = context.getString(operationType.typeName)

    /**
     * Check if this item matches the criteria
     */
    override fun matchCriteria(context: Context, criteria: String): Boolean =
        criteria.matchesText(context.getString(operationType.typeName))
}
