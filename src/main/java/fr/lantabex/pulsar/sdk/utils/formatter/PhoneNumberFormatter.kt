package fr.lantabex.pulsar.sdk.utils.formatter

/**
 * Writes a phone number in pairs of digits: "+33 6 12 34 56 78" for a French international
 * number, "06 12 34 56 78" for a national one; any other text is returned trimmed.
 */
object PhoneNumberFormatter {

    fun format(phoneNumber: String): String {
        val digits = phoneNumber.filter { it.isDigit() || it == '+' }
        return when {
            digits.startsWith("+33") && digits.length == 12 ->
                "+33 " + digits[3] + " " + digits.substring(4).chunked(2).joinToString(" ")
            digits.length == 10 && !digits.startsWith("+") -> digits.chunked(2).joinToString(" ")
            else -> phoneNumber.trim()
        }
    }
}
