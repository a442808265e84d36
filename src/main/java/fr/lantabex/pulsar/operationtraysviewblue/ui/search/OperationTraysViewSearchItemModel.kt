package fr.lantabex.pulsar.operationtraysviewblue.ui.search

import android.content.Context
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * One search suggestion or criterion of the order lists. Saved suggestions are kept as JSON that
 * names their class, so they read back as the kind they were.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
sealed interface OperationTraysViewSearchItemModel {
    fun display(context: Context): String
    fun matchCriteria(context: Context, criteria: String): Boolean
}
