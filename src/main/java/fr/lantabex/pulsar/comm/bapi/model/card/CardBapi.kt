package fr.lantabex.pulsar.comm.bapi.model.card

/**
 * A payment card. [ownership] is "OWNED", "THIRD_PARTY" or "E_CARD"; [companion] marks a card
 * whose account belongs to another customer.
 */
data class CardBapi(
    val id: String? = null,
    val label: String? = null,
    val maskedNumber: String? = null,
    val holderName: String? = null,
    val ownership: String? = null,
    val locked: Boolean? = null,
    val companion: Boolean? = null
)

data class CardsBapi(val items: List<CardBapi>? = null)

data class CardLockBapi(val locked: Boolean)

/**
 * One limit over its period: how much the card may spend, and how much it has spent.
 */
data class CardThresholdBapi(val limit: Int? = null, val used: Double? = null, val maxLimit: Int? = null)

/**
 * A card's limits; the temporary dates are set while a raised limit is in force.
 */
data class CardThresholdsBapi(
    val cardId: String? = null,
    val permanentCode: String? = null,
    val payment: CardThresholdBapi? = null,
    val withdrawal: CardThresholdBapi? = null,
    val temporaryStartDate: String? = null,
    val temporaryEndDate: String? = null,
    val derogatory: Boolean? = null,
    val minorHolder: Boolean? = null
)

/**
 * New limits asked for a card.
 */
data class CardThresholdsUpdateBapi(val paymentThreshold: Int, val withdrawalThreshold: Int)
