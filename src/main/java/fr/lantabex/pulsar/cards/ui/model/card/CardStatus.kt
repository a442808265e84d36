package fr.lantabex.pulsar.cards.ui.model.card

/**
 * The state of a card in the cards list: whether it is locked.
 */
data class CardStatus(val isLocked: Boolean = false)
