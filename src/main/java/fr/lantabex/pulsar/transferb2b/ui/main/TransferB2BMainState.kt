/*
 * Screen state is either loading or showing the built list of menu rows.
 */
package fr.lantabex.pulsar.transferb2b.ui.main

import fr.lantabex.pulsar.sdk.ui.mvi.State

interface TransferB2BMainState : State {
    data object Loading : TransferB2BMainState

    @JvmInline
    value class ShowContent(val menuRows: List<TransferB2BMainRow>) : TransferB2BMainState
}
