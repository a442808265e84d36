/*
 * Stand-in for the SecurPass device SDK (the bank's strong authentication on the phone) and its
 * companion app, which can't be had: it keeps the device's enrolment and the user's eligibility in
 * memory (not enrolled, eligible until told otherwise) and the out-of-band operations waiting for
 * a validation, with their details, the PIN that validates them and each one's outcome.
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

    /** The PIN chosen at enrolment, which validates out-of-band operations. */
    @Volatile
    var pin: String = "12345"

    /** An operation to validate: what it is, its amount and its beneficiary. */
    data class Operation(val id: String, val label: String, val amount: String, val beneficiary: String)

    enum class Outcome { VALIDATED, REFUSED }

    private val pending = mutableListOf<Operation>()

    private val outcomes = mutableMapOf<String, Outcome>()

    /** Out-of-band operations waiting for the user's validation, oldest first. */
    @Synchronized
    fun pendingTransactions(): List<String> = pending.map { it.id }

    @Synchronized
    fun addPendingTransaction(transactionId: String, label: String = "Virement", amount: String = "", beneficiary: String = "") {
        pending += Operation(transactionId, label, amount, beneficiary)
    }

    /** The waiting operation [transactionId], null when none waits under that id. */
    @Synchronized
    fun operation(transactionId: String): Operation? = pending.firstOrNull { it.id == transactionId }

    /**
     * Validates the waiting operation with [pin]; false (the operation still waits) when the PIN
     * is wrong or no such operation waits.
     */
    @Synchronized
    fun validate(transactionId: String, pin: String): Boolean {
        if (pin != this.pin) return false
        return close(transactionId, Outcome.VALIDATED)
    }

    /** Refuses the waiting operation; false when no such operation waits. */
    @Synchronized
    fun refuse(transactionId: String): Boolean = close(transactionId, Outcome.REFUSED)

    /** How the operation ended, null while it waits or when unknown. */
    @Synchronized
    fun outcome(transactionId: String): Outcome? = outcomes[transactionId]

    private fun close(transactionId: String, outcome: Outcome): Boolean {
        val operation = operation(transactionId) ?: return false
        pending -= operation
        outcomes[transactionId] = outcome
        return true
    }
}
