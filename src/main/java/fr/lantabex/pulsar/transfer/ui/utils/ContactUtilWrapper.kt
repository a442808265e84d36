package fr.lantabex.pulsar.transfer.ui.utils

import android.util.Patterns
import fr.lantabex.pulsar.sdk.utils.formatter.PhoneNumberFormatter

/**
 * Reads and writes the phone numbers and e-mails Wero contacts are known by. A phone number is
 * normalized to its international form ("+33612345678"), national numbers taking the country
 * code given ("+33" when none is).
 */
class ContactUtilWrapper {

    /** The international form of a contact's number, null when it is no phone number. */
    fun formatPhone(number: String): String? =
        normalizePhone(number, "").takeIf { it.matches(INTERNATIONAL) }

    /** [phoneNumber] without separators, a national number prefixed with [countryCode]. */
    fun normalizePhone(phoneNumber: String, countryCode: String): String {
        val digits = phoneNumber.filter { it.isDigit() || it == '+' }
        return when {
            digits.startsWith("+") -> digits
            digits.startsWith("00") -> "+" + digits.drop(2)
            digits.startsWith("0") -> countryCode.ifEmpty { DEFAULT_COUNTRY_CODE } + digits.drop(1)
            else -> digits
        }
    }

    /** [phoneNumber] normalized, then written in pairs of digits for reading. */
    fun formatPhoneNumber(phoneNumber: String, countryCode: String = ""): String =
        PhoneNumberFormatter.format(normalizePhone(phoneNumber, countryCode))

    /** A well-formed e-mail address, or a phone number in international form. */
    fun isValidContact(contact: String): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(contact.trim()).matches() || formatPhone(contact) != null

    /** A phone number as typed (country code first) in its international form. */
    fun normalizeContact(contact: String): String = normalizePhone(contact, "")

    /** An e-mail trimmed and lower-cased, or a phone number normalized. */
    fun formatContact(contact: String, countryCode: String): String =
        if (contact.contains('@')) contact.trim().lowercase() else normalizePhone(contact, countryCode)

    private companion object {
        const val DEFAULT_COUNTRY_CODE = "+33"
        val INTERNATIONAL = Regex("\\+\\d{8,15}")
    }
}
