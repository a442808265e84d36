/*
 * A single shared marker model for a section header. It shows empty text and never matches, so
 * filtering by criteria never selects it.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.search

import android.content.Context

object OperationTraysViewSearchSection : OperationTraysViewSearchItemModel {

    /**
     * Display nothing
     */
    override fun display(context: Context): String = ""

    /**
     * Never match the criteria
     */
    override fun matchCriteria(context: Context, criteria: String): Boolean = false
}
