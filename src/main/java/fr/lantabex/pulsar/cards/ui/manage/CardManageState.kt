package fr.lantabex.pulsar.cards.ui.manage

import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel

/**
 * What the card management shows: the cards loading, the cards with one selected, none, or an
 * error.
 */
sealed interface CardManageState {
    data object Loading : CardManageState
    data class Content(val cards: List<CardUiModel>, val selectedIndex: Int) : CardManageState {
        val selectedCard: CardUiModel get() = cards[selectedIndex]
    }
    data object Empty : CardManageState
    data class Error(val error: Throwable) : CardManageState
}

/**
 * Where an action on a card stands.
 */
enum class ActionWithState { IN_PROGRESS, SUCCESS, FAILURE }
