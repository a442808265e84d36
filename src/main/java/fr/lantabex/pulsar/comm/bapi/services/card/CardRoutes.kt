package fr.lantabex.pulsar.comm.bapi.services.card

/**
 * Card routes: the user's cards, one card's lock, one card's limits (each %s is the card id).
 */
enum class CardRoutes {
    CARDS,
    CARD_LOCK,
    CARD_THRESHOLDS
}

val cardPaths = mapOf(
    CardRoutes.CARDS to "card/v1/cards",
    CardRoutes.CARD_LOCK to "card/v1/cards/%s/lock",
    CardRoutes.CARD_THRESHOLDS to "card/v1/cards/%s/thresholds"
)
