package fr.lantabex.pulsar.transfer.ui.formatter

import fr.lantabex.pulsar.sdk.platform.OcrTextRecognizer
import fr.lantabex.pulsar.transfer.ui.formatter.iban.IbanScore

/**
 * Finds an IBAN in the text read from a document and gives it to [onDetected]; text without one
 * is ignored.
 */
class IbanOcrDetector(private val onDetected: (IbanScore) -> Unit) : OcrTextRecognizer.Processor {

    override fun process(text: String) {
        IBAN.find(text.uppercase())?.let { onDetected(IbanScore(iban = it.value.filterNot(Char::isWhitespace))) }
    }

    private companion object {
        val IBAN = Regex("[A-Z]{2}\\d{2}(?: ?[A-Z0-9]{4}){3,7}(?: ?[A-Z0-9]{1,3})?")
    }
}
