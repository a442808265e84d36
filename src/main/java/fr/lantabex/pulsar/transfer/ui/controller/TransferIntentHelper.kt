package fr.lantabex.pulsar.transfer.ui.controller

import android.content.Intent

/**
 * The extras the transfer screens are opened with.
 */
object TransferIntentHelper {
    const val EXTRA_ACCOUNT_ID = "TRANSFER_INTENT_ACCOUNT_ID"
    const val EXTRA_ACCOUNT_IS_DEBTOR = "TRANSFER_INTENT_ACCOUNT_IS_DEBTOR"

    /** The account a new transfer starts from ("" without one). */
    fun getAccountId(intent: Intent): String = intent.getStringExtra(EXTRA_ACCOUNT_ID).orEmpty()

    /** Whether that account is the one debited (true) or credited. */
    fun getAccountIsDebtor(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_ACCOUNT_IS_DEBTOR, true)

    const val EXTRA_IS_ENROLLMENT = "TRANSFER_PTOP_IS_ENROLLMENT"
    const val EXTRA_IS_EDIT_MODE = "TRANSFER_PTOP_IS_EDIT_MODE"

    /** The Paylib settings screen enrols the user (true) or shows the current enrolment. */
    fun isEnrollment(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_IS_ENROLLMENT, false)

    /** The Paylib settings screen opens ready to change the enrolled account. */
    fun isEditMode(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_IS_EDIT_MODE, false)
}
