/*
 * Search suggestion for an account label, which Jackson builds from the "label" JSON field and
 * which shows that label unchanged as its text.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.search

import android.content.Context
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.matchesText

/**
 * Matching passes the label to the criteria's matchesText extension, the reverse of the receiver
 * order the account-number model uses.
 */
data class OperationTraysViewSearchAccountLabel @JsonCreator constructor(
    @JsonProperty("label") val label: String
) : OperationTraysViewSearchItemModel {

    /**
     * Display the label
     */
    override fun display(context: Context): String = label

    /**
     * Check if this item matches the criteria
     */
    override fun matchCriteria(context: Context, criteria: String): Boolean =
            criteria.matchesText(label)
}
