/*
 * Sealed supertype of detail menu entries, each exposing a Long id.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

sealed interface OperationTraysViewDetailMenuEntry {
    val id: Long
}
