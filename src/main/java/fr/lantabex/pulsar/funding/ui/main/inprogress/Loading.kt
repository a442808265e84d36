package fr.lantabex.pulsar.funding.ui.main.inprogress

import fr.lantabex.pulsar.sdk.ui.mvi.State

/**
 * Loading state for Fundings In Progress screen
 * @see [State]
 */
object Loading : State
