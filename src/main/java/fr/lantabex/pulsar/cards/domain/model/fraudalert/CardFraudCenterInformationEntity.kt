package fr.lantabex.pulsar.cards.domain.model.fraudalert

/**
 * How to reach the fraud centre about a card.
 */
data class CardFraudCenterInformationEntity(val phoneNumber: String?)
