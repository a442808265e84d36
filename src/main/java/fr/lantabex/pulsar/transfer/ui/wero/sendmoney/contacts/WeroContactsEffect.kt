package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contacts

import fr.lantabex.pulsar.sdk.ui.mvi.Effect

/**
 * What the Wero contacts screens ask their activity to do: go on with the contact selected, or
 * open the new-contact form with or without e-mail input.
 */
sealed interface WeroContactsEffect : Effect {
    data object OnContactSelected : WeroContactsEffect
    data object OnMailEnabled : WeroContactsEffect
    data object OnMailDisabled : WeroContactsEffect
}
