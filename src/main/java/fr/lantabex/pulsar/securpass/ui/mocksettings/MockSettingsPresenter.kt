/*
 * Holds the editable mock SecurPass status and persists it in a private SharedPreferences file.
 * Enrolment and eligibility live in a status object that each setter replaces, while separate
 * card, phone number, eligible and usage flags feed computeEligibility. loadStatus must run first:
 * it rebuilds the status and flags from the stored strings and pushes them to the view. Status is
 * stored only by showStatusAndSave, and usage and transaction types only by saveTransactionTypes.
 */
package fr.lantabex.pulsar.securpass.ui.mocksettings

import android.content.Context
import android.content.SharedPreferences
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.data.sdk.mock.MockSecurPassSDK
import fr.lantabex.pulsar.securpass.data.sdk.mock.MockSecurPassTransactionType
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEligibilityStatus
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEnrolmentStatusForMock
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus

@Suppress("TooManyFunctions")
internal class MockSettingsPresenter(
    scheduler: SchedulerProvider,
    private val context: Context
) : AbstractPresenter<MockSettingsContract.View>(scheduler), MockSettingsContract.Presenter {

    /**
     * Replaced whole on each change; the flags below are re-derived from it when the stored status
     * is loaded.
     */
    private var status = SecurPassStatus()
    private var usageEnabled: Boolean = false
    private var phoneNumberProvided: Boolean = false
    private var cardProvided: Boolean = false
    private var eligible: Boolean = true
    private var eligibilityUndefined: Boolean = false

    private var preferences: SharedPreferences? = context.getSharedPreferences(USER_RECETTE_SHARED_PREFERENCE, Context.MODE_PRIVATE)

    override fun loadStatus() {
        loadStoredStatus()
        val statusToDisplay = status
        view.showStatus(statusToDisplay)
    }

    private fun loadStoredStatus() {
        val enrolmentStoredStatus = getStoredEnrolmentStatus()
        val eligibilityStoredStatus = getStoredEligibilityStatus()
        applyStoredStatus(enrolmentStoredStatus, eligibilityStoredStatus)
    }

    /**
     * Turning eligibility on marks the card and phone number as provided and ticks their switches.
     * Turning it off keeps the current eligibility while either is missing, and otherwise gives
     * UNDEFINED.
     */
    override fun setEligible(isEligible: Boolean) {
        val newEligibility = if (isEligible) {
            view.checkDefaultToggles()
            phoneNumberProvided = true
            cardProvided = true
            SecurPassEligibilityStatus.ELIGIBLE
        } else if (!isEligible && (!cardProvided || !phoneNumberProvided)) {
            // Keeps the current eligibility while the card or the phone number is missing
            status.eligibilityStatus
        } else {
            SecurPassEligibilityStatus.UNDEFINED
        }
        status = SecurPassStatus(status.enrolmentStatus, newEligibility)
    }

    override fun setPhoneNumberProvided(withPhoneNumber: Boolean) {
        phoneNumberProvided = withPhoneNumber
        // Losing either item forces eligible off before recomputing, so phone false with card true
        // gives PHONE_NUMBER_IS_MISSING.
        if (!withPhoneNumber || !cardProvided) {
            eligible = false
            view.showEligibility(eligible)
        }
        val eligibilityStatus = computeEligibility()
        status = SecurPassStatus(status.enrolmentStatus, eligibilityStatus)
    }

    override fun setCardProvided(withCard: Boolean) {
        cardProvided = withCard
        // Re-adding the card while the phone number is provided and eligible is false yields
        // UNDEFINED, not ELIGIBLE.
        if (!phoneNumberProvided || !withCard) {
            view.showEligibility(false)
            eligible = false
        }
        val eligibilityStatus = computeEligibility()
        status = SecurPassStatus(status.enrolmentStatus, eligibilityStatus)
    }

    override fun isUsageEnabled(): Boolean = usageEnabled

    override fun setEnrolmentStatus(newStatus: SecurPassEnrolmentStatusForMock) {
        status = SecurPassStatus(newStatus.status, status.eligibilityStatus)
    }

    /**
     * Clearing undefined sets card and phone as provided but eligible as false, so
     * computeEligibility returns UNDEFINED again.
     */
    override fun setUndefined(isUndefined: Boolean) {
        val newEligibility: SecurPassEligibilityStatus
        if (isUndefined) {
            newEligibility = SecurPassEligibilityStatus.UNDEFINED
        } else {
            phoneNumberProvided = true
            cardProvided = true
            eligible = false
            view.showEligibility(eligible)
            newEligibility = computeEligibility()
        }
        status = SecurPassStatus(status.enrolmentStatus, newEligibility)
    }

    /**
     * Stores the usage flag with the labels as a set, so duplicate labels collapse; commit writes
     * synchronously.
     */
    override fun saveTransactionTypes(transactionTypes: List<MockSecurPassTransactionType>) {
        preferences?.let { prefs ->
            val editor = prefs.edit()
            editor.putBoolean(SECURPASS_MOCK_USAGE_KEY, isUsageEnabled())
            val transactionTypesString = transactionTypes.map { transactionType -> transactionType.label }.toSet()
            editor.putStringSet(SECURPASS_MOCK_USAGE_LIST, transactionTypesString)
            editor.commit()
        }
    }

    /**
     * Maps the stored labels back to SDK types and drops any label that no longer matches; the
     * result follows the stored set's order.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getUsedTransactionTypes(): List<MockSecurPassTransactionType> {
        val transactionTypesString = preferences?.getStringSet(SECURPASS_MOCK_USAGE_LIST, emptySet())
        return transactionTypesString?.mapNotNull { transactionTypeString ->
            MockSecurPassSDK.getTransactionTypes().firstOrNull { transactionTypeString == it.label }
        } ?: emptyList()
    }

    override fun setUsageEnabled(isEnabled: Boolean) {
        setUsageFlag(isEnabled)
    }

    override fun showStatusAndSave() {
        view.showMessage(status.enrolmentStatus.toString() + " - " + status.eligibilityStatus.toString())
        saveStatus()
    }

    /**
     * Changes memory only; the flag reaches storage through saveTransactionTypes.
     */
    fun setUsageFlag(isEnabled: Boolean) {
        usageEnabled = isEnabled
    }

    /**
     * Enrolment is stored as the toString of the mock enum found through fromStatus, and
     * eligibility as its toString, each in its own commit; applyStoredStatus parses these strings
     * back.
     */
    private fun saveStatus() {
        preferences?.let { prefs ->
            val editor = prefs.edit()
            editor.putString(SECURPASS_MOCK_ENROLMENT_STATUS_KEY, SecurPassEnrolmentStatusForMock.fromStatus(status.enrolmentStatus).toString())
            editor.commit()
        }
        preferences?.let { prefs ->
            val editor = prefs.edit()
            editor.putString(SECURPASS_MOCK_ELIGIBILITY_STATUS_KEY, status.eligibilityStatus.toString())
            editor.commit()
        }
    }

    /**
     * Both strings must be non-null or the non-null assertions throw. The card, phone and eligible
     * flags are then derived from the rebuilt status, with eligible off whenever eligibility is
     * UNDEFINED.
     */
    fun applyStoredStatus(enrolmentStatusString: String?, eligibilityStatusString: String?) {
        val enrolmentStatus = SecurPassEnrolmentStatusForMock.fromValue(enrolmentStatusString!!)
        val eligibilityStatus = SecurPassEligibilityStatus.fromValue(eligibilityStatusString!!)
        status = SecurPassStatus(enrolmentStatus.status, eligibilityStatus)
        eligibilityUndefined = status.eligibilityStatus == SecurPassEligibilityStatus.UNDEFINED
        cardProvided = status.hasCard
        phoneNumberProvided = status.hasPhoneNumber
        eligible = status.isEligible && !eligibilityUndefined
        setUsageFlag(getStoredUsage())
    }

    /**
     * The first matching branch wins: everything provided and eligible gives ELIGIBLE, both
     * missing gives PHONE_NUMBER_AND_CARD_MISSING, a single missing item is named, and both
     * provided but not eligible gives UNDEFINED.
     */
    fun computeEligibility() = when {
        phoneNumberProvided && cardProvided && eligible -> SecurPassEligibilityStatus.ELIGIBLE
        !phoneNumberProvided && !cardProvided -> SecurPassEligibilityStatus.PHONE_NUMBER_AND_CARD_MISSING
        !phoneNumberProvided -> SecurPassEligibilityStatus.PHONE_NUMBER_IS_MISSING
        !cardProvided -> SecurPassEligibilityStatus.CARD_IS_MISSING
        else -> SecurPassEligibilityStatus.UNDEFINED
    }

    /**
     * Defaults to UNKNOWN enrolment and ELIGIBLE eligibility when nothing has been saved yet.
     */
    private fun getStoredEnrolmentStatus() = preferences?.getString(
        SECURPASS_MOCK_ENROLMENT_STATUS_KEY,
        SecurPassEnrolmentStatusForMock.UNKNOWN.toString()
    )

    private fun getStoredEligibilityStatus() = preferences?.getString(
        SECURPASS_MOCK_ELIGIBILITY_STATUS_KEY,
        SecurPassEligibilityStatus.ELIGIBLE.toString()
    )

    private fun getStoredUsage() = preferences?.getBoolean(SECURPASS_MOCK_USAGE_KEY, false).orFalse()

    companion object {

        // File name and keys shared by every load and save above.
        const val USER_RECETTE_SHARED_PREFERENCE = "USER_RECETTE_SHARED_PREFERENCE"
        const val SECURPASS_MOCK_ELIGIBILITY_STATUS_KEY = "SECURPASS_MOCK_ELIGIBILITY_STATUS_KEY"
        const val SECURPASS_MOCK_ENROLMENT_STATUS_KEY = "SECURPASS_MOCK_ENROLMENT_STATUS_KEY"
        const val SECURPASS_MOCK_USAGE_KEY = "SECURPASS_MOCK_USAGE_KEY"
        const val SECURPASS_MOCK_USAGE_LIST = "SECURPASS_MOCK_USAGE_LIST"
    }
}
