package fr.lantabex.pulsar.transfer.domain.usecase

/**
 * What a bank account enrolled in Wero does: send only, or send and receive the money sent to
 * the user's alias (one account at most).
 */
enum class EnrollmentType(val value: String) {
    SENDER("SENDER"),
    SENDER_AND_RECEIVER("SENDER_AND_RECEIVER");

    fun canReceive(): Boolean = this == SENDER_AND_RECEIVER

    companion object {
        fun fromValue(value: String?): EnrollmentType = entries.firstOrNull { it.value == value } ?: SENDER
    }
}

/**
 * The ways the user can be reached on Wero.
 */
enum class ContactMeanType(val value: String) {
    PHONE_NUMBER("PHONE_NUMBER"),
    EMAIL("EMAIL");

    companion object {
        fun fromValue(value: String?): ContactMeanType = entries.firstOrNull { it.value == value } ?: PHONE_NUMBER
    }
}
