/*
 * A single stateless entry, so every use is the same instance and compares equal.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations.model

object ShimmeringEntry : AccountsBlueIntradayOperationsEntry
