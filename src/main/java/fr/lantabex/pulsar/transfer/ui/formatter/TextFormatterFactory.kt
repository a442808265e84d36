package fr.lantabex.pulsar.transfer.ui.formatter

/**
 * Writes an account identifier for reading: an IBAN in groups of four, an account number in
 * groups of five, anything else trimmed.
 */
interface TextFormatter {
    fun format(text: String): String

    fun formatAccountNumber(accountNumber: String): String = accountNumber.filterNot(Char::isWhitespace).chunked(5).joinToString(" ")
}

object TextFormatterFactory {

    private val iban = object : TextFormatter {
        override fun format(text: String) = text.filterNot(Char::isWhitespace).uppercase().chunked(4).joinToString(" ")
    }

    private val plain = object : TextFormatter {
        override fun format(text: String) = text.trim()
    }

    fun ibanFormatter(): TextFormatter = iban

    fun defaultFormatter(): TextFormatter = plain

    fun accountNumberFormatter(): TextFormatter = object : TextFormatter {
        override fun format(text: String) = formatAccountNumber(text)
    }
}
