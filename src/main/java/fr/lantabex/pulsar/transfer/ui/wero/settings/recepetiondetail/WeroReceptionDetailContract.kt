package fr.lantabex.pulsar.transfer.ui.wero.settings.recepetiondetail

import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.accountselection.adapter.WeroAccountSelectionRow

/** The receiving account, the phone number it is reached by, and whether the name is hidden. */
internal sealed interface WeroReceptionDetailState : State {
    data object Loading : WeroReceptionDetailState
    data class Content(
        val account: WeroAccountSelectionRow.Account,
        val phoneNumber: String,
        val isNameHidden: Boolean
    ) : WeroReceptionDetailState
}

internal sealed interface WeroReceptionDetailEffect : Effect {
    data object OnReceptionActivated : WeroReceptionDetailEffect
    data class OnPhoneNumberChanged(val phoneNumber: String) : WeroReceptionDetailEffect
}
