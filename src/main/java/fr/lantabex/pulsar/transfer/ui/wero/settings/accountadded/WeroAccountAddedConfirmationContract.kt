package fr.lantabex.pulsar.transfer.ui.wero.settings.accountadded

import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.State

/** The reception being switched on for the account just added. */
sealed interface WeroAccountAddedConfirmationState : State {
    data object Loading : WeroAccountAddedConfirmationState
}

/** The outcome of switching the reception on for the account just added. */
sealed interface WeroAccountAddedConfirmationEffect : Effect {
    /** Another account receives already: the user confirms the switch first. */
    data object OnConfirmationNeeded : WeroAccountAddedConfirmationEffect
    data object OnSuccessTransfer : WeroAccountAddedConfirmationEffect
    /** Refused; userPhone is the number the user can be reached at. */
    data class OnFailureTransfer(val userPhone: String) : WeroAccountAddedConfirmationEffect
}
