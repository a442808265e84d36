package fr.lantabex.pulsar.operationtraysviewblue.ui

/**
 * Has no members of its own.
 */
internal object OperationTraysViewTags
