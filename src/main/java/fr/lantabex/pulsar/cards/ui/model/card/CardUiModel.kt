package fr.lantabex.pulsar.cards.ui.model.card

/**
 * Who a card belongs to, as the card tabs sort them.
 */
enum class CardOwnership { OWNED, THIRD_PARTY, E_CARD }

/**
 * A card as the card screens show it.
 */
data class CardUiModel(
    val id: String,
    val label: String,
    val maskedNumber: String,
    val holderName: String,
    val ownership: CardOwnership,
    val isLocked: Boolean,
    val isCompanionCard: Boolean
)

/**
 * The entries of a card's menu.
 */
enum class CardHolderMenuItem { THRESHOLDS, LOCK }

/**
 * The card functions a user may switch on and off.
 */
enum class UserFunctionServiceCode { REMOTE_PAYMENT, ABROAD_PAYMENT, CASH_WITHDRAWAL }
