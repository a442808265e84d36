/*
 * Lists which set of action buttons, if any, an operation shows.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

enum class ActionButtons {
    NONE,
    DELETE_AND_VALIDATE,
    UNLOCK_AND_RELAUNCH,
    RELAUNCH
}
