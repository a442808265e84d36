/*
 * An operations entry holding a category name and an integer count.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations.model

data class CategoryEntry(val name: String, val count: Int): AccountsBlueIntradayOperationsEntry
