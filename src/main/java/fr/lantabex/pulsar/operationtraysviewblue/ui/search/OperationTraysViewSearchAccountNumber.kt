/*
 * Search suggestion for an account number, which Jackson builds from a "label" field and which
 * shows that label as its text.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.search

import android.content.Context
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Matching is a case-insensitive substring test, so "fr76" matches "FR76 1234", and an empty
 * criteria matches every label.
 */
data class OperationTraysViewSearchAccountNumber @JsonCreator constructor(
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
            label.contains(criteria, ignoreCase = true)
}
