package fr.lantabex.pulsar.operationtraysviewblue.ui.search

import android.content.Context
import com.fasterxml.jackson.annotation.JsonCreator

/**
 * It matches every criteria, including an empty one, and displays as an empty string.
 */
class OperationTraysViewSearchNoFilter @JsonCreator constructor(
) : OperationTraysViewSearchItemModel {

    /**
     * Display nothing
     */
    override fun display(context: Context): String = ""

    /**
     * Check if this item matches the criteria
     */
    override fun matchCriteria(context: Context, criteria: String): Boolean = true
}
