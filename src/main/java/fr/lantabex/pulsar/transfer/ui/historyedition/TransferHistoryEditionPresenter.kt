/*
 * Edits the transfer held by TransferEditionUseCase. Each change writes into the use case, clears
 * the stored bank error and the field's error, and then recomputes Validate from
 * useCase.isReadyToSave. On validation, a failing BAPIException is copied into useCase.error and
 * routed by its code to the amount or date field. Every failure also ends the loader with the raw
 * message.
 */
package fr.lantabex.pulsar.transfer.ui.historyedition

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.comm.bapi.error.ExceptionCodeEnum
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.usecase.TransferEditionUseCase
import java.time.LocalDateTime

/**
 * Edits the scheduled transfer TransferEditionUseCase holds (the history detail sets it): its
 * amount, and its date (delayed) or end date (standing). Validate is enabled only for a real
 * change; the bank's refusal is shown on the field it names.
 */
internal class TransferHistoryEditionPresenter(
    scheduler: SchedulerProvider,
    private val useCase: TransferEditionUseCase
) : AbstractPresenter<TransferHistoryEditionContract.View>(scheduler), TransferHistoryEditionContract.Presenter {

    /**
     * Only a delayed or standing transfer gets its date field; a transfer that is neither shows no
     * date control.
     */
    override fun start() {
        val transfer = useCase.getTransferCopy()
        view.showTransfer(transfer)
        when {
            transfer.isDelayed -> view.showDelayedTransfer(transfer)
            transfer.isStanding -> view.showStandingTransfer(transfer)
        }
        refresh()
    }

    private fun refresh() = view.setValidButtonEnabled(useCase.isReadyToSave)

    override fun onStartDateChanged(date: LocalDateTime?) {
        useCase.setDate(date)
        useCase.clearErrors()
        view.clearDateError()
        view.setFormattedDate(date?.toDisplayDate().orEmpty())
        refresh()
    }

    override fun onEndDateChanged(date: LocalDateTime?) {
        useCase.setEndDate(date)
        useCase.clearErrors()
        view.clearDateError()
        view.setFormattedDateLabel(date?.toDisplayDate().orEmpty())
        refresh()
    }

    override fun onAmountChanged(amount: String) {
        // Plain spaces are removed and a comma is accepted, so "1 250,50" gives 1250.5; unparsable
        // text gives 0.0. The currency is kept from the stored transfer.
        val value = amount.replace(" ", "").replace(',', '.').toDoubleOrNull() ?: 0.0
        useCase.setAmount(Amount(value, useCase.getTransferCopy().amount.currency))
        useCase.clearErrors()
        view.clearAmountError()
        refresh()
    }

    override fun isAmountEditable(): Boolean = useCase.isEditable

    /**
     * The picker opens on the stored execution date, or on tomorrow when the transfer has none.
     */
    override fun onDelayedDateClicked() =
        view.openStartDatePicker(useCase.getTransferCopy().executionDate ?: LocalDateTime.now().plusDays(1))

    /**
     * The end picker opens on the stored end date, or one month from now.
     */
    override fun onStandingDateClicked() =
        view.openEndDatePicker(useCase.getTransferCopy().endDate ?: LocalDateTime.now().plusMonths(1))

    /**
     * Checked when the field loses focus rather than on each change, so an empty or zero amount
     * shows its error only once focus leaves.
     */
    override fun onAmountUnfocused() {
        if (useCase.getTransferCopy().amount.amount <= 0.0) view.showAmountError(AMOUNT_ERROR)
    }

    override fun onValidClicked() {
        view.showTransferLoading(useCase.getTransferCopy().reference.id)
        // On failure, both the field routing and the loader error run, so a field error and the
        // loader message can appear together.
        execute(useCase.updateTransfer(), { view.showLoaderSuccess { view.returnWithReload() } }, { error ->
            val bapi = error as? BAPIException
            bapi?.let {
                useCase.error.code = it.code
                useCase.error.message = it.message
            }
            when {
                // Amount codes are checked first, so a code that also counts as a date error goes
                // to the amount field only; periodicity errors are shown on the date field.
                bapi != null && ExceptionCodeEnum.hasAmountError(bapi.code) -> view.showAmountError(bapi.message)
                bapi != null && (ExceptionCodeEnum.hasDateError(bapi.code) || ExceptionCodeEnum.hasPeriodicityError(bapi.code)) ->
                    view.showDateError(bapi.message)
            }
            view.showLoaderError(error.message.orEmpty())
        })
    }

    private companion object {
        const val AMOUNT_ERROR = "Saisissez un montant"
    }
}
