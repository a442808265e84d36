/*
 * Sealed root of the intraday operations entries, so a when over it can be exhaustive without an
 * else branch.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations.model

sealed interface AccountsBlueIntradayOperationsEntry
