/*
 * Holds the reception activation screen's state and its two effects. The state is Loading until
 * the accounts are known, then Content.
 */
package fr.lantabex.pulsar.transfer.ui.wero.settings.receptionactivation

import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.accountselection.adapter.WeroAccountSelectionRow

/** The account that receives now (proposed, when any) and the one chosen to receive. */
sealed interface WeroReceptionActivationState : State {
    data object Loading : WeroReceptionActivationState
    /**
     * proposedAccount may be null, but receptionAccount is always present in Content.
     */
    data class Content(
        val proposedAccount: WeroAccountSelectionRow.Account?,
        val receptionAccount: WeroAccountSelectionRow.Account
    ) : WeroReceptionActivationState
}

/**
 * Both effects carry no data.
 */
sealed interface WeroReceptionActivationEffect : Effect {
    data object KeepOldReceptionAccount : WeroReceptionActivationEffect
    data object GetNewReceptionAccount : WeroReceptionActivationEffect
}
