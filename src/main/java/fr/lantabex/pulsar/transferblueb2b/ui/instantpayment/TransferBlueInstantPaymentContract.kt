package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment

import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseContract

/**
 * TransferBlueInstantPaymentContract class.
 *
 * InstantPayment Contract, MVP, View and Presenter
 */
interface TransferBlueInstantPaymentContract {
    /**
     * View
     *
     */
    interface View : BaseView<Presenter> {
        /**
         * Go to information
         *
         */
        fun goToInformation()

        /**
         * Open the debtor account list
         *
         */
        fun navigateToSummary()

        /**
         * Open the creditor account list
         *
         */
        fun navigateBack()

        /**
         * Show creditor account
         *
         * @param accountCreditor
         */
        fun showCreditorAccount(accountCreditor: TransferAccount)

        /**
         * Show debtor account
         *
         * @param accountDebtor
         */
        fun showDebtorAccount(accountDebtor: TransferAccount)

        /**
         * Show error
         *
         * @param error
         */
        fun showError(error: TransferBlueInstantPaymentError)

        /**
         * Display error message
         *
         * @param errorToDisplay
         */
        fun displayErrorMessage(errorToDisplay: StringFactory)

        /**
         * Show loader
         *
         */
        fun showLoader()

        /**
         * Show generic error
         *
         */
        fun showGenericError()

        /**
         * Set value to amount
         *
         * @param amount
         */
        fun setAmount(amount: String)

        /**
         * Hide loader
         *
         */
        fun hideLoader()

        /**
         * Reset fields
         *
         */
        fun resetFields()

        /**
         * Set validate enabled
         *
         * @param enable
         */
        fun setValidateEnabled(enable: Boolean)

        /**
         * Format placeholder with account label
         *
         * @param label
         * @return label formatted
         */
        fun formatPlaceholder(label: String): String

        /**
         * Format account label
         *
         * @param label
         * @return label formatted
         */
        fun formatAccountLabel(label: String): String
    }

    /**
     * Presenter
     *
     */
    interface Presenter : TransferCreationBaseContract.Presenter<View> {
        /**
         * On debtor account selected
         *
         */
        fun onDebtorAccountSelected()

        /**
         * On creditor account selected
         *
         */
        fun onCreditorAccountSelected()

        /**
         * Initialize
         *
         * @param useCaseTransferHasToBeInitialized
         * @param accountId
         * @param accountIsDebtor
         */
        fun initialize(useCaseTransferHasToBeInitialized: Boolean, accountId: String, accountIsDebtor: Boolean)

        /** Resets of the form's fields (none needs undoing on this screen). */
        fun onAmountReset()

        fun onDateReset()

        fun onFrequencyReset()

        fun onDebtorReset()

        fun onCreditorReset()

        fun onInitReset(useCaseTransferHasToBeInitialized: Boolean)

        /** Shows the error the use case holds on its field. */
        fun showTransferErrors()

        /** Enables validation when the amount may be sent. */
        fun showTransferAmount()

        fun showAmount()

        /** The debtor account changed: the credit label follows it. */
        fun applyCreditorChange()

        /** The creditor account changed: the debit label follows it. */
        fun applyDebtorChange()

        /** Clears a pending amount error. */
        fun resetIfNeeded()
    }
}
