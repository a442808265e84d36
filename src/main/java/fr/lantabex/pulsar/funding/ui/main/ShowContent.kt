package fr.lantabex.pulsar.funding.ui.main

import fr.lantabex.pulsar.sdk.ui.mvi.State

/**
 * Displays the funding home: its tabs and the one selected.
 * @see [State]
 */
internal data class ShowContent(val model: FundingModel) : State
