package fr.lantabex.pulsar.transfer.ui.common.summary

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.comm.bapi.error.ExceptionCodeEnum
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.inappreview.isInAppReviewEnabled
import fr.lantabex.pulsar.sdk.datasource.ecr.RiskCollectLauncher
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.historydetail.TransferHistoryDetailPresenter

/**
 * The summary of the transfer that the shared TransferCreationUseCase holds: shows it, sends it
 * when validated (after the fraud-risk collection) and shows the result: a refusal of a field of
 * the form (accounts, amount, periodicity, dates) offers to go back and edit it (the error stays
 * in the use case), any other ends the summary with an error. A sent transfer is kept
 * as [result], which print and share read. Subclasses name their page tags and may replace the
 * success screen ([handleSuccess]) and show more of the transfer ([showFeeInformation]).
 */
abstract class TransferSummaryBasePresenter<V : TransferSummaryBaseContract.View<*>>(
    scheduler: SchedulerProvider,
    protected val tagManager: TagManager,
    protected val transfer: TransferCreationUseCase,
    protected val configuration: PulsarConfiguration,
    private val riskCollectLauncher: RiskCollectLauncher
) : AbstractPresenter<V>(scheduler), TransferSummaryBaseContract.Presenter<V> {

    /** Whether the summary offers to keep the creditor as a payee (the deposit button). */
    abstract val canAddBeneficiary: Boolean

    /** Whether the transfer's own label (the debtor's reference) is sent with it. */
    abstract val canSetInternalTransferReference: Boolean

    protected var result: Transfer? = null

    override fun start() {
        trackPageSummary()
        val current = transfer.copyTransfer()
        view.showSourceAccount(current.debtor)
        view.showBeneficiaryAccount(current.creditor)
        view.showAmount(current.amount)
        view.updateValidateButton(R.string.transfer_summary_validate_button, true, transfer.hasError().not(), canAddBeneficiary)
        view.bindActions()
        showFeeInformation(current)
    }

    override fun onValidateClicked() {
        if (canSetInternalTransferReference.not()) transfer.setAccountDebitLabel("")
        riskCollectLauncher.launch()
        view.showLoading(R.string.transfer_summary_loading)
        execute(transfer.submitTransfer(), { sent ->
            result = sent
            transfer.setTransferId(sent.reference)
            trackPageSuccess(sent)
            handleSuccess(sent)
        }, { error ->
            val bapiError = error as? BAPIException ?: BAPIException(0, "", error.message.orEmpty())
            trackPageError(bapiError)
            transfer.error.code = bapiError.code
            transfer.error.message = bapiError.message
            val editable = transfer.hasDebtorError() || transfer.hasCreditorError() || transfer.hasAmountError() ||
                transfer.hasPeriodicityError() || transfer.error.code in DATE_ERRORS
            view.showTransferError(bapiError.message, null, { if (editable) edit() else view.finishWithError() }, editable)
            view.setValidateClickable(true)
        })
    }

    /**
     * The success screen; its button ends the summary with the new transfer's reference.
     */
    protected open fun handleSuccess(transfer: Transfer) {
        view.showTransferSuccess(SuccessMessage) {
            view.finishSummaryWithSuccessTransfer(transfer.reference.id, configuration.isInAppReviewEnabled())
        }
    }

    protected open fun showFeeInformation(transfer: Transfer) = Unit

    protected abstract fun trackPageSummary()

    protected abstract fun trackPageSuccess(transferResult: Transfer)

    protected abstract fun trackPageError(transferError: BAPIException)

    protected open fun trackErrorFindFees() = Unit

    override fun onPrintClicked() {
        result?.let { view.shareTransferDetails(it, TransferHistoryDetailPresenter.SHARE_TEMPLATE) }
    }

    override fun onShareClicked() {
        result?.let { view.shareTransferSummary(it) }
    }

    /** Nothing is kept from here: adding the creditor as a payee is done from the payee list. */
    override fun onDepositClicked() = Unit

    override fun retry() = onValidateClicked()

    /** Back to the form, with the error the bank gave kept in the use case. */
    override fun edit() = view.closeScreen()

    override fun onDismissed() = view.closeScreen()

    override fun canPrint(): Boolean = result != null

    override fun canShare(): Boolean = result != null

    private companion object {
        /** The refusals of a date of the detail step, which the user can edit too. */
        val DATE_ERRORS = listOf(ExceptionCodeEnum.BAD_DAY.code, ExceptionCodeEnum.DUE_DATE.code, ExceptionCodeEnum.EXECUTION_DATE.code)
    }

    private object SuccessMessage : TransferTypeSuccessMessage {
        override val title = stringFactoryOf(R.string.transfer_summary_success_title)
        override val subtitle = emptyStringFactory()
        override val description = emptyStringFactory()
    }
}
