/*
 * Drives the payee detail screen. loadPayee fetches a payee through the use case, stores it,
 * renders it with a default bank name taken from configuration and sets which buttons appear. The
 * stored payee is state shared with the later actions: delete and edit do nothing, and transfer
 * gets an empty id, until a load has succeeded. Deletion takes two steps: onDeleteClick asks the
 * view for confirmation, then confirmDelete calls the use case. Failures are logged and shown
 * either as a displayable global BAPI message or as a tracked generic error.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.detail

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.comm.bapi.error.isGlobalBapiExceptionAndHasToBeDisplayed
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.getParameter
import fr.lantabex.pulsar.sdk.configuration.hasHabilitation
import fr.lantabex.pulsar.sdk.configuration.habilitations.TransferHabilitationKey
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.configuration.TransferParams
import fr.lantabex.pulsar.transfer.configuration.toTransferConfiguration
import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.transfer.ui.utils.errorType
import fr.lantabex.pulsar.transferb2b.configuration.TransferB2BFeatures
import fr.lantabex.pulsar.transferb2b.domain.usecase.TransferB2BPayeeUseCase
import timber.log.Timber

internal class TransferB2BPayeeDetailPresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val payeeDetailUseCase: TransferB2BPayeeUseCase,
    private val tagManager: TagManager
) : AbstractPresenter<TransferB2BPayeeDetailContract.View>(scheduler), TransferB2BPayeeDetailContract.Presenter {

    /**
     * Payee that is being displayed.
     */
    private var payee: Payee? = null

    /**
     * Records a generic server-error page view, tagged with the throwable's error type, before
     * showing the error, so every generic failure path is tracked.
     */
    private fun showGenericError(throwable: Throwable) {
        tagManager.trackPage(
            "virements_application_Pageload_erreurserveur-generique",
            "typeErreur" to throwable.errorType()
        )
        view.showError(throwable)
    }

    private fun showDeleteError(throwable: Throwable) {
        // The loader is hidden first; displayable global BAPI errors show their own message and
        // everything else falls back to the generic error.
        view.hideLoading()
        if (throwable is BAPIException && throwable.isGlobalBapiExceptionAndHasToBeDisplayed()) {
            view.showError(throwable.message)
        } else {
            showGenericError(throwable)
        }
    }

    override fun onDeleteClick() {
        tagManager.trackPage("virements_application_Pageload_suppressionbeneficiaire")
        view.showDeleteConfirmation()
    }

    override fun confirmDelete() {
        // Returns without a call or loader when no payee has been loaded, so a confirmation that
        // arrives before loadPayee succeeds is ignored.
        val payeeToDelete = this.payee ?: return
        view.showLoading()
        execute(
            payeeDetailUseCase.deletePayee(payeeToDelete.id),
                onComplete = { view.showDeletionSuccess() },
                onError = {
                    Timber.e(it)
                    showDeleteError(it)
                }
            )
    }

    override fun onEditClick() {
        // Does nothing when no payee is loaded.
        payee?.let { view.openPayee(it.id) }
    }

    override fun onMakeTransferClick() {
        // Falls back to an empty id when no payee is loaded.
        view.launchTransfer(payee?.id.orEmpty())
    }

    override fun loadPayee(reference: String?) {
        // A null or empty reference never reaches the use case and is reported as a generic error
        // built from a bare Throwable.
        if (reference.isNullOrEmpty()) {
            showGenericError(Throwable())
            return
        }
        view.showLoading()
        execute(
            payeeDetailUseCase.getPayee(reference),
            onSuccess = {
                val isMakeTransferEnabled = canMakeTransferFor(it)
                payee = it

                view.showPayeeDetail(
                    PayeeUIModel.fromPayee(
                        it,
                        defaultBankName = configuration.toTransferConfiguration().getParameter(
                            TransferParams.DEFAULT_BANK_NAME)
                    )
                )
                view.updateButtons(isEditable = canEditPayee(), displayMakeTransferButton = isMakeTransferEnabled)
            },
            onError = {
                view.hideLoading()
                showGenericError(it)
            }
        )
    }

    /**
     * Editing needs both the PAYEE_EDITION feature and the current user's add-and-manage-payee
     * habilitation, and either one missing hides it.
     */
    private fun canEditPayee(): Boolean {
        val feature = TransferB2BFeatures.PAYEE_EDITION
        return configuration.isFeatureEnabled(feature) &&
                configuration.currentUser.habilitations
                    .hasHabilitation(TransferHabilitationKey.TRANSFER_B2B_ADD_AND_MANAGE_PAYEE)
    }

    /**
     * A payee with any restriction set gets no transfer button, even when the feature is enabled.
     */
    private fun canMakeTransferFor(payee: Payee): Boolean =
        payee.restriction == null && configuration.isFeatureEnabled(TransferB2BFeatures.PAYEE_MAKE_TRANSFER)
}
