package fr.lantabex.pulsar.transfer.ui.wero.enrolment.information

/**
 * What the Wero information screen shows: the offer to enrol (ACTIVE), the enrolment already
 * made elsewhere (ALREADY_ENROLLED) or the passive enrolment to complete (PASSIVE).
 */
enum class EnrollmentStatus { ACTIVE, ALREADY_ENROLLED, PASSIVE }
