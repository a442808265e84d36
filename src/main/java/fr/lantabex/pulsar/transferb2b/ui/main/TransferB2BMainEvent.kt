/*
 * One-shot effects sent from the view model to the screen: open the transfer or signature option
 * sheet, or report missing habilitations.
 */
package fr.lantabex.pulsar.transferb2b.ui.main

import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import kotlin.jvm.JvmInline

sealed interface TransferB2BMainEvent : Effect {
    @JvmInline
    value class ShowTransferOptions(val options: List<TransferB2BMainOptionRow>) : TransferB2BMainEvent

    @JvmInline
    value class ShowSignatureOptions(val options: List<TransferB2BMainOptionRow>) : TransferB2BMainEvent

    data object MissingHabilitations : TransferB2BMainEvent
}
