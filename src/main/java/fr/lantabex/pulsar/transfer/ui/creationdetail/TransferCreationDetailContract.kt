/*
 * Defines the two-way contract for the transfer-detail form: the View reports user edits to the
 * Presenter through its callbacks, and the Presenter pushes transfer data, date bounds, errors and
 * submit state back through the View's display methods. The presenter also calls back into the
 * View for periodicity label text.
 */
package fr.lantabex.pulsar.transfer.ui.creationdetail

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferPeriodicityEnum
import java.time.LocalDateTime

interface TransferCreationDetailContract {

    interface View : BaseView<Presenter> {
        fun showTransfer(transfer: Transfer)
        fun refreshFrequency()
        fun initForm(
            transfer: Transfer,
            frequencyList: List<TransferFrequencyEnum>
        )

        fun showImmediate()
        fun showHelp()
        fun showStandingTransfer(transfer: Transfer)
        fun showDelayedTransfer(transfer: Transfer)
        /**
         * Receives the date range the presenter computes in updateDateRange. It is separate from
         * setDateLimits, which receives the periodicity-based bounds from updateDateLimits.
         */
        fun setDateRange(startDate: LocalDateTime, endDate: LocalDateTime)
        fun showExecutionDate(dateFormatted: String?)
        fun showInvalidDate()
        fun showPeriodicityError(message: String)
        fun showEndDate(dateFormatted: String?)
        /**
         * Has an empty default body, so a View that does not override it shows nothing when the
         * presenter reports a bad-day, due-date or execution-date error.
         */
        fun showDateError(message: String) {}
        fun setDateLimits(minDate: LocalDateTime, maxDate: LocalDateTime)
        /**
         * The presenter asks the View for this text and stores it in the use case together with
         * the periodicity code.
         */
        fun getPeriodicityLabel(periodicity: TransferPeriodicityEnum): String
        fun hideDebtorReferenceEdition()
        fun showDebtorLabel(
            typeHelperLabel: StringFactory,
            showRefDebtorEdition: Boolean,
        )

        fun showStandardFields()
        fun showWeroLayout()
        fun showMessage(message: String)
        fun setSubmitEnabled(enable: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun onAccountDebitChanged(accountDebitLabel: String)
        fun onExecutionDateChanged(date: LocalDateTime?)
        fun onFrequencyChanged(frequency: TransferFrequencyEnum)
        fun onHelpClicked()
        fun onAccountCreditRefChanged(accountCreditRefLabel: String)
        fun refresh()
        fun updateDateRange()
        fun onEndDateChanged(date: LocalDateTime?)
        /**
         * When forcedUpdate is true, the presenter reapplies the periodicity even if its code
         * matches the current one.
         */
        fun transferPeriodicityChanged(
            periodicity: TransferPeriodicityEnum,
            forcedUpdate: Boolean = false
        )

        fun onAccountCreditChanged(accountCreditLabel: String)

        fun cancel()
        fun updateDateLimits()
    }
}
