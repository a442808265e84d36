package fr.lantabex.pulsar.transfer.ui.formatter.iban

/**
 * An IBAN read from a document, with the holder's name found beside it.
 */
data class IbanScore(val iban: String = "", val name: String = "")

/**
 * Keeps the IBAN last read from a document until the new-payee form takes it.
 */
class IbanScoreProvider {
    @Volatile
    private var ibanScore = IbanScore()

    fun setIbanScore(score: IbanScore) {
        ibanScore = score
    }

    fun getIbanScore(): IbanScore = ibanScore
}
