/*
 * Pairs each card setting change with an ActionWithState value through the shared state property.
 * The changes are locking, remote, abroad and cash withdrawal payments, and mobile payment
 * register, remove and reset. Callers can read the state without first matching on the kind of
 * change.
 */
package fr.lantabex.pulsar.cards.ui.manage

import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel

internal sealed interface CardManageActionWithState {
    val state: ActionWithState

    /**
     * Only locking can also carry the updated card, and updatedCard defaults to null when none is
     * given.
     */
    data class Locking(
        override val state: ActionWithState,
        val updatedCard: CardUiModel? = null
    ) : CardManageActionWithState

    data class RemotePayment(override val state: ActionWithState) : CardManageActionWithState
    data class AbroadPayment(override val state: ActionWithState) : CardManageActionWithState
    data class CashWithdraw(override val state: ActionWithState) : CardManageActionWithState
    data class RegisterMobilePayment(override val state: ActionWithState) : CardManageActionWithState
    data class RemoveMobilePayment(override val state: ActionWithState) : CardManageActionWithState
    data class ResetMobilePayment(override val state: ActionWithState) : CardManageActionWithState
}
