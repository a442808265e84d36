package fr.lantabex.pulsar.transfer.domain.model.wero

/**
 * The user's Wero enrolment as checked: its alias (phone or e-mail, "" for none), its id and its
 * status (one of WeroEnrollmentStatus's values).
 */
data class WeroCheckEntity(val alias: String, val enrollmentId: String, val status: String)

/**
 * Statuses of a Wero enrolment; value is the server's code.
 */
enum class WeroEnrollmentStatus(val value: String) {
    NOT_ENROLLED("NOT_ENROLLED"),
    ACTIVE("ACTIVE"),
    PASSIVE("PASSIVE"),
    IN_PROGRESS("IN_PROGRESS"),
    DEACTIVATED("DEACTIVATED"),
    REJECTED("REJECTED")
}
