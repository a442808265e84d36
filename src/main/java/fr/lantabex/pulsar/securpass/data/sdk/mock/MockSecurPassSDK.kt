package fr.lantabex.pulsar.securpass.data.sdk.mock

/**
 * The test form of the SecurPass device SDK, set from the mock settings screen: the kinds of
 * operation it validates when its use is on.
 */
object MockSecurPassSDK {
    fun getTransactionTypes(): List<MockSecurPassTransactionType> = MockSecurPassTransactionType.entries
}

/**
 * A kind of operation SecurPass validates.
 */
enum class MockSecurPassTransactionType(val label: String) {
    AUTHENTICATION("Authentification"),
    TRANSFER("Virement"),
    PAYEE_ADDITION("Ajout de bénéficiaire"),
    CARD_PAYMENT("Paiement par carte")
}
