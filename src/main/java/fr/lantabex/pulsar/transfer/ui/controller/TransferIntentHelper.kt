package fr.lantabex.pulsar.transfer.ui.controller

import android.content.Intent
import android.os.Bundle
import fr.lantabex.pulsar.sdk.ui.controller.navigation.EXTRA_PAYEE_ID
import fr.lantabex.pulsar.sdk.ui.controller.navigation.EXTRA_TRANSFER_ACCOUNT
import fr.lantabex.pulsar.sdk.ui.controller.navigation.EXTRA_TRANSFER_AUTO_SEND

/**
 * The extras the transfer screens are opened with.
 */
object TransferIntentHelper {
    const val EXTRA_ACCOUNT_ID = "TRANSFER_INTENT_CREATION_ACCOUNT_ID"
    const val EXTRA_ACCOUNT_IS_DEBTOR = "TRANSFER_INTENT_CREATION_ACCOUNT_IS_DEBTOR"

    /** The account a new transfer starts from, or the one it is opened with (EXTRA_TRANSFER_ACCOUNT); "" without one. */
    fun getAccountId(intent: Intent): String = intent.getStringExtra(EXTRA_ACCOUNT_ID) ?: getAccount(intent).orEmpty()

    /** Whether that account is the one debited (true) or credited. */
    fun getAccountIsDebtor(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_ACCOUNT_IS_DEBTOR, true)

    const val EXTRA_IS_ENROLLMENT = "TRANSFER_PTOP_IS_ENROLLMENT"
    const val EXTRA_IS_EDIT_MODE = "TRANSFER_PTOP_IS_EDIT_MODE"

    /** The Paylib settings screen enrols the user (true) or shows the current enrolment. */
    fun isEnrollment(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_IS_ENROLLMENT, false)

    /** The Paylib settings screen opens ready to change the enrolled account. */
    fun isEditMode(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_IS_EDIT_MODE, false)

    /** The extras a payee list was opened with; null without any. */
    fun getIntentData(intent: Intent): Bundle? = intent.extras

    /** The country of the payee the country picker opens for (EXTRA_PAYEE_COUNTRY_CODE). */
    fun getPayeeCountryCode(intent: Intent): String? = intent.getStringExtra(EXTRA_PAYEE_COUNTRY_CODE)

    /** Whether the new-payee form opens with the IBAN last read from a document. */
    fun hasPrefilledIban(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_PAYEE_PREFILLED, false)

    /** The account a transfer opens with; null when it opens without one. */
    fun getAccount(intent: Intent): String? = intent.getStringExtra(EXTRA_TRANSFER_ACCOUNT)

    /** Whether the transfer opened for that account is sent at once. */
    fun isAutoSend(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_TRANSFER_AUTO_SEND, false)

    /** The payee a payee screen opens with ("" without one). */
    fun getPayeeId(intent: Intent): String = intent.getStringExtra(EXTRA_PAYEE_ID).orEmpty()

    const val EXTRA_PAYEE_COUNTRY_CODE = "TRANSFER_INTENT_PAYEE_COUNTRY_CODE"
    const val EXTRA_PAYEE_PREFILLED = "TRANSFER_INTENT_PAYEE_PREFILLED"
}
