package fr.lantabex.pulsar.operationtraysviewblue.ui.detail

/**
 * It declares no members, so implementing it adds only the type.
 */
interface Titled {
}
