/*
 * Presenter for changing a payee's label. loadPayee fetches the payee through the use case and
 * keeps it, and onValidateClicked saves a copy with the new label, so loadPayee must succeed
 * first. Both calls share one error path, which hides the loader, tags an error page and passes
 * the throwable to the view.
 */
package fr.lantabex.pulsar.transfer.ui.common.payeeupdate

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.getParameter
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.configuration.TransferParams
import fr.lantabex.pulsar.transfer.configuration.toTransferConfiguration
import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.usecase.common.TransferPayeeBaseUseCase
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.transfer.ui.utils.errorType

/**
 * Loads a payee and saves its new label through the brand's payee use case. A VFMA payee's label
 * can't change; the IBAN is shown only for a payee known by one.
 */
abstract class TransferPayeeUpdateBasePresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val payeeUseCase: TransferPayeeBaseUseCase,
    private val tagManager: TagManager
) : AbstractPresenter<TransferPayeeUpdateBaseContract.View>(scheduler), TransferPayeeUpdateBaseContract.Presenter {

    /** The payee being changed, once loaded. */
    protected var payee: Payee? = null

    abstract fun isVFMA(): Boolean

    abstract fun isIBAN(): Boolean

    override fun loadPayee(payeeId: String) {
        view.showLoading()
        execute(payeeUseCase.getPayee(payeeId), {
            // Kept so that onValidateClicked has a payee to copy.
            payee = it
            view.hideLoading()
            view.showPayee(
                PayeeUIModel.fromPayee(it, configuration.toTransferConfiguration().getParameter(TransferParams.DEFAULT_BANK_NAME)),
                showIban = isIBAN(),
                isLabelEditable = !isVFMA()
            )
        }, ::showError)
    }

    override fun onValidateClicked(label: String) {
        // Before the payee has loaded, a click does nothing and no loader shows. The label is
        // trimmed, so "  Rent " is saved as "Rent".
        val changed = payee?.copy(label = label.trim()) ?: return
        view.showLoading()
        execute(payeeUseCase.updatePayee(changed), {
            // The held payee is replaced only after the save succeeds, so a failed save keeps the
            // loaded one.
            payee = changed
            view.showUpdateSuccess(changed.reference)
        }, ::showError)
    }

    private fun showError(throwable: Throwable) {
        view.hideLoading()
        // The page tag carries the error type derived from the throwable.
        tagManager.trackPage("virements_application_Pageload_erreurserveur-generique", "typeErreur" to throwable.errorType())
        view.showError(throwable)
    }
}
