/*
 * Stand-in for the SecurPass device SDK (the bank's strong authentication on the phone) and its
 * companion app, which can't be had: it keeps the device's enrolment and the user's eligibility in
 * memory (not enrolled, eligible until told otherwise) and the out-of-band operations waiting for
 * a validation.
 */
package fr.lantabex.pulsar.stubs.securpass

import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus

class SecurPassDeviceSdk {

    @Volatile
    var enrolmentStatus: SecurPassEnrolmentStatus = SecurPassEnrolmentStatus(SecurPassEnrolmentStatus.Status.NOT_ENROLLED)

    /** The server's eligibility value, e.g. "ELIGIBLE" or "CARD_IS_MISSING". */
    @Volatile
    var eligibility: String = "ELIGIBLE"

    /** The push token the device SDK receives its messages with, null before any. */
    @Volatile
    var pushToken: String? = null

    private val pending = mutableListOf<String>()

    /** Out-of-band operations waiting for the user's validation, oldest first. */
    @Synchronized
    fun pendingTransactions(): List<String> = pending.toList()

    @Synchronized
    fun addPendingTransaction(transactionId: String) {
        pending += transactionId
    }
}
