package fr.lantabex.pulsar.sdk.dispatcher

/**
 * The signed-in user's accounts (a list of accountssdk Account), read again from the server when
 * forceLoad.
 */
data class AccountsEvent(val forceLoad: Boolean = false) : Event

/**
 * The signed-in user's cards (a list of the cards module's CardUiModel).
 */
object CardsEvent : Event
