/*
 * Defines the two screen states for a new contact: one carries the input-type title, the other
 * whether the form can be submitted.
 */
package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.newcontacts

import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

sealed interface WeroNewContactsState : State {
    @JvmInline
    value class AddContactType(val title: StringFactory) : WeroNewContactsState

    @JvmInline
    value class ShowContent(val canValidateForm: Boolean) : WeroNewContactsState
}
