/*
 * Defines the MVP contract for transfer creation. View lists every command the presenter may send
 * to the screen, from loader and error display to navigation and label text. Presenter adds the
 * entry point and the account-selection callbacks on top of the shared creation presenter. The
 * activity calls initialize at start-up, then forwards taps such as debit or credit selection and
 * validation, and the presenter answers through View calls.
 */
package fr.lantabex.pulsar.transfer.ui.creation

import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseContract

/**
 * Creation MVP Contract
 */
internal interface TransferCreationContract {

    interface View : BaseView<Presenter> {

        fun openSummary()

        fun openAccountSelection()

        fun showAmountError(message: String)

        fun resetScreen()

        /**
         * The members here that return strings are declared nullable, but an implementation may
         * return non-null strings, as the activity does.
         */
        fun getLabel(titleId: Int): String?

        fun setDebitLabelVisibility(isTransferLabelDebitVisible: Boolean)

        fun hideLoader()

        fun setCreditLabel(label: String)

        fun setDebitLabel(label: String)

        fun openAccountDetails()

        fun formatDebitTitle(title: String): String?

        fun trimTitle(title: String): String?

        fun showFrequency(frequency: Int)

        fun showLoader()

        fun openCreditAccountList()

        fun showFrequencyError(message: String)

        fun resetFields()

        fun hideToaster()

        fun openConfirmation()

        fun initializeUi(transfer: Transfer)

        fun showEdition()

        fun setStartDate(date: String)

        fun setTransferAmount(amount: String)

        fun showDebitError(message: String)

        fun showCreditLabels()

        fun setCreditReference(label: String)

        fun formatTitle(title: String): String?

        fun showDates(dateStart: String, dateEnd: String)

        fun lockEdition()

        fun showStartDateError(message: String)

        fun unlockEdition()

        fun setValidationEnabled(enable: Boolean)

        fun setPeriodicity(periodicity: String)

        fun showCreditError(message: String)

        fun showDebitAccount(account: TransferAccount)

        fun showCreditAccount(account: TransferAccount)

        fun showToaster()

        fun hideFrequency()

        fun hideDates()

        fun hideCreditLabels()
    }

    interface Presenter : TransferCreationBaseContract.Presenter<View> {

        /**
         * Redeclared from the base presenter contract with an unchanged signature.
         */
        override fun onTransferValidateClicked()

        override fun onDebitSelected()

        fun onCreditSelected()

        /**
         * useCaseTransferHasToBeInitialized tells the presenter whether to start the use case from
         * scratch; the activity passes true only when there is no saved state.
         */
        fun initialize(
            useCaseTransferHasToBeInitialized: Boolean,
            accountId: String,
            accountIsDebtor: Boolean
        )
    }
}
