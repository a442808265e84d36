/*
 * The shared base presenter runs the summary flow. This class sets only two behaviour flags and
 * the analytics page tags for the summary, success and failure pages.
 */
package fr.lantabex.pulsar.transfer.ui.summary

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.ecr.RiskCollectLauncher
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.common.summary.TransferSummaryBasePresenter

/**
 * The summary of the transfers this module creates: no payee is added from it, and the
 * transfer's own label is sent.
 */
class TransferSummaryPresenter(
    scheduler: SchedulerProvider,
    transferCreationUseCase: TransferCreationUseCase,
    configuration: PulsarConfiguration,
    tagManager: TagManager,
    riskCollectLauncher: RiskCollectLauncher
) : TransferSummaryBasePresenter<TransferSummaryContract.View>(scheduler, tagManager, transferCreationUseCase, configuration, riskCollectLauncher),
    TransferSummaryContract.Presenter {

    /**
     * False, so the summary offers no way to add the payee as a beneficiary.
     */
    override val canAddBeneficiary: Boolean = false

    /**
     * True, so the reference sent with the transfer is the transfer's own label.
     */
    override val canSetInternalTransferReference: Boolean = true

    override fun trackPageSummary() {
        tagManager.trackPage("virements_application_Pageload_virement-1.2-recapitulatif")
    }

    /**
     * The same success tag is sent whatever the transfer result holds.
     */
    override fun trackPageSuccess(transferResult: Transfer) {
        tagManager.trackPage("virements_application_Pageload_virement-1.3-virementok")
    }

    /**
     * Every failure sends the same tag, whatever the error code of the BAPIException.
     */
    override fun trackPageError(transferError: BAPIException) {
        tagManager.trackPage("virements_application_Pageload_virement-1.3-virementko")
    }
}
