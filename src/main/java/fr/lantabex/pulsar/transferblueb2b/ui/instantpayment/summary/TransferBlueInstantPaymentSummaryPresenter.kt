/*
 * Drives the instant payment summary by reusing the shared summary presenter flow and overriding
 * the parts specific to this transfer type. Validation sets the transfer type to INSTANT before
 * the base handler runs. A success shows the instant success screen, whose callback finishes the
 * summary. Analytics use fixed page names. showFeeInformation reads the fee and stops with an
 * error when it is missing; otherwise it pushes the labels and formatted fee to the view.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.summary

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.inappreview.isInAppReviewEnabled
import fr.lantabex.pulsar.sdk.datasource.ecr.RiskCollectLauncher
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.common.summary.TransferSummaryBasePresenter

class TransferBlueInstantPaymentSummaryPresenter(
        scheduler: SchedulerProvider,
        transferCreationUseCase: TransferCreationUseCase,
        configuration: PulsarConfiguration,
        tagManager: TagManager,
        riskCollectLauncher: RiskCollectLauncher
) : TransferSummaryBasePresenter<TransferBlueInstantPaymentSummaryContract.View>(scheduler, tagManager, transferCreationUseCase, configuration, riskCollectLauncher), TransferBlueInstantPaymentSummaryContract.Presenter {

    /**
     * Fixed answers for this screen: adding a beneficiary is off, and setting an internal transfer
     * reference is on.
     */
    override val canAddBeneficiary: Boolean
        get() = false

    override val canSetInternalTransferReference: Boolean
        get() = true

    /**
     * The summary finishes only from the success screen's callback. It passes the new transfer's id
     * and whether in-app review is enabled.
     */
    override fun handleSuccess(transfer: Transfer) {
        view.showTransferSuccess(TransferBlueInstantPaymentSuccessMessage()){
            view.finishSummaryWithSuccessTransfer(transfer.reference.id, configuration.isInAppReviewEnabled())
        }
    }

    override fun onValidateClicked() {
        // Set before delegating, so the type is already INSTANT when the base validation logic
        // handles the transfer.
        transfer.setTransferType(TransferTypeEnum.INSTANT)
        super.onValidateClicked()
    }

    override fun trackPageSummary() {
        tagManager.trackPage("virements_application_pro_Pageload_recapitulatif")
    }

    override fun trackPageSuccess(transferResult: Transfer) {
        tagManager.trackPage("virements_application_pro_Pageload_virementok")
    }

    override fun trackPageError(transferError: BAPIException) {
        tagManager.trackPage("virements_application_pro_Pageload_virementko")
    }

    /**
     * Logs the same failure page as a transfer error.
     */
    override fun trackErrorFindFees() {
        tagManager.trackPage("virements_application_pro_Pageload_virementko")
    }

    override fun showFeeInformation(transfer: Transfer) {
        // The fee is read from the presenter's own transfer, while the labels and SEPA fields come
        // from the argument.
        val feeAmount = this.transfer.eligibility.feeAmount
        val motif = transfer.accountCreditLabel
        if (feeAmount == null) {
            // Without a fee no summary is shown; the view gets an error and the method ends.
            view.showError(Exception("Missing Fee"))
            return
        }
        // Arguments follow the view's order: credit label as motif, debit label as beneficiary
        // reference, then SEPA category purpose and instruction, then the formatted fee.
        view.showSummary(
                motif.toStringFactory(),
                transfer.accountDebitLabel.toStringFactory(),
                transfer.sepaInformation?.categoryPurpose.toStringFactory(),
                transfer.sepaInformation?.instruction.toStringFactory(),
                feeAmount.formatted().toStringFactory()
        )
    }
}
