/*
 * Drives the transfer main screen: it starts loading, builds menu rows from the injected menu
 * builder, and answers clicks with one-off events or an error state. All state changes and effects
 * run inside the base view model's withState block.
 */
package fr.lantabex.pulsar.transferb2b.ui.main

import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.GenericError
import fr.lantabex.pulsar.transferb2b.domain.helper.TransferB2BMainMenuBuilder

internal class TransferB2BMainViewModel(
    dispatcherProvider: DispatcherProvider,
    private val menuBuilder: TransferB2BMainMenuBuilder
) : BaseViewModel(
    dispatcherProvider,
    TransferB2BMainState.Loading
) {
    fun loadMenu() {
        withState {
            emitState(TransferB2BMainState.Loading)
            // listOfNotNull drops null entries, so if all four are null the list is empty and the
            // fallback below applies.
            val menuRows = listOfNotNull(
                menuBuilder.loadPayeeRows(),
                menuBuilder.instantRow,
                menuBuilder.payeeRow,
                menuBuilder.sepaRow
            ).run {
                // Without any available entry, show the missing habilitations row instead
                if (this.isEmpty()) plus(TransferB2BMainRow.MissingHabilitations) else this
            }
            emitState(TransferB2BMainState.ShowContent(menuRows))
        }
    }

    fun onParafeurClicked() {
        // Signature options need the menu to be shown, so any other state, such as Loading, emits
        // an error state instead of an event.
        withState { currentState ->
            if (currentState is TransferB2BMainState.ShowContent) {
                val sepaRows = menuBuilder.loadSepaRows()
                emitEffect(
                    if (sepaRows.isNotEmpty()) {
                        TransferB2BMainEvent.ShowSignatureOptions(sepaRows)
                    } else {
                        TransferB2BMainEvent.MissingHabilitations
                    }
                )
            } else emitState(GenericError(IllegalStateException()))
        }
    }

    fun onTransferClicked() {
        withState {
            // Unlike onParafeurClicked, this does not check the current state, and an empty result
            // yields the missing habilitations event.
            val sepaRows = menuBuilder.getRows()
            emitEffect(
                if (sepaRows.isNotEmpty()) {
                    TransferB2BMainEvent.ShowTransferOptions(sepaRows)
                } else {
                    TransferB2BMainEvent.MissingHabilitations
                }
            )
        }
    }
}
