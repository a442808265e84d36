/*
 * Declares the two sides of the transfer history edit screen: the View that the activity
 * implements and the Presenter it calls. View methods run from presenter to screen for display,
 * date pickers, field errors, button state, loader outcomes and closing. Presenter methods run
 * from screen to presenter on each user event. isAmountEditable is the only Presenter member that
 * returns a value.
 */
package fr.lantabex.pulsar.transfer.ui.historyedition

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import java.time.LocalDateTime

internal interface TransferHistoryEditionContract {

    interface View : BaseView<Presenter> {

        fun showTransferLoading(transferId: String)
        fun showTransfer(transfer: Transfer)
        fun showDelayedTransfer(transfer: Transfer)
        fun showStandingTransfer(transfer: Transfer)
        fun setFormattedDateLabel(dateFormatted: String)
        fun setFormattedDate(dateFormatted: String)
        fun openStartDatePicker(date: LocalDateTime)
        fun openEndDatePicker(date: LocalDateTime)
        fun setAmount(amount: String)
        fun showDateError(message: String)
        fun clearDateError()
        fun showAmountError(message: String)
        fun clearAmountError()
        fun setValidButtonEnabled(enable: Boolean)
        fun showLoaderSuccess(buttonAction: () -> Unit)
        fun showLoaderError(message: String)
        fun returnWithReload()
        fun closeActivity()
    }

    interface Presenter : BasePresenter<View>{
        /**
         * A null date means the user cleared the field with its clear icon; non-null dates come
         * from the picker.
         */
        fun onStartDateChanged(date: LocalDateTime?)
        fun onEndDateChanged(date: LocalDateTime?)
        fun onAmountChanged(amount: String)
        fun isAmountEditable(): Boolean
        fun onDelayedDateClicked()
        fun onStandingDateClicked()
        fun onAmountUnfocused()
        fun onValidClicked()
    }
}
