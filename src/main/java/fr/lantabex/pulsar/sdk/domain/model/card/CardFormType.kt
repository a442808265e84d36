package fr.lantabex.pulsar.sdk.domain.model.card

/**
 * What a card is: a plastic card, or a virtual card number (e-carte bleue).
 */
enum class CardFormType {
    PHYSICAL,
    VIRTUAL
}
