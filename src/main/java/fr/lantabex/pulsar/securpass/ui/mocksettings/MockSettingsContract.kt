package fr.lantabex.pulsar.securpass.ui.mocksettings

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.securpass.data.sdk.mock.MockSecurPassTransactionType
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEnrolmentStatusForMock
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus

/**
 * See [MockSettingsActivity] which presents an activity to play with mock SDK configuration.
 */
internal interface MockSettingsContract {

    /**
     * The view displaying SecurPass contract data.
     */
    interface View : BaseView<Presenter> {
        /**
         * Displays the message to display.
         */
        fun showMessage(statusToDisplay: String)

        /**
         * Displays SecurPass status (eligibility and status along with side data).
         */
        fun showStatus(securPassStatus: SecurPassStatus)

        /**
         * Displays the eligibility of SecurPass activation.
         */
        fun showEligibility(eligible: Boolean)

        /**
         * Checks the toggles for card and phone number.
         */
        fun checkDefaultToggles()
    }

    /**
     * The presenter of SecurPass contract data.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * Loads the status.
         */
        fun loadStatus()

        /**
         * Makes the status eligible (true) or not (false).
         */
        fun setEligible(isEligible: Boolean)

        /**
         * Marks phone number as present (true) or not (false).
         */
        fun setPhoneNumberProvided(withPhoneNumber: Boolean)

        /**
         * Marks user card as present (true) or not (false).
         */
        fun setCardProvided(withCard: Boolean)

        /**
         * Retrieves whether the mock usage is enabled or not.
         */
        fun isUsageEnabled(): Boolean

        /**
         * Sets the enrolment status given as argument.
         */
        fun setEnrolmentStatus(newStatus: SecurPassEnrolmentStatusForMock)

        /**
         * Marks the eligibility as undefined (true) or not (false).
         */
        fun setUndefined(isUndefined: Boolean)

        /**
         * Saves the transaction types to use along with the usage flag.
         */
        fun saveTransactionTypes(transactionTypes: List<MockSecurPassTransactionType>)

        /**
         * Makes the mock usage enabled (true) or disabled (false).
         */
        fun setUsageEnabled(isEnabled: Boolean)

        /**
         * Displays the current status and saves it.
         */
        fun showStatusAndSave()

        /**
         * Gets the list of used transaction types.
         */
        fun getUsedTransactionTypes(): List<MockSecurPassTransactionType>
    }
}
