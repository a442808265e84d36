/*
 * Lists the single-shot outcomes of submitting a contact. WeroIneligible carries the label shown
 * on the dialog's major button, which clears the form.
 */
package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.newcontacts

import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

internal sealed interface WeroNewContactsEffect : Effect {

    data object WeroEligible : WeroNewContactsEffect

    @JvmInline
    value class WeroIneligible(val buttonLabel: StringFactory) : WeroNewContactsEffect
}
