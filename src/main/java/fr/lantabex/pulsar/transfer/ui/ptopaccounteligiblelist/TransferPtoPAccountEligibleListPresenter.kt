/*
 * Loads the eligible accounts, then shows them with the use case's current selection. A pick is
 * written back to the use case before the screen closes.
 */
package fr.lantabex.pulsar.transfer.ui.ptopaccounteligiblelist

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.usecase.PaylibEnrollmentUseCase

/**
 * Lists the eligible accounts and keeps the one picked as PaylibEnrollmentUseCase's selection.
 */
class TransferPtoPAccountEligibleListPresenter(
    scheduler: SchedulerProvider,
    private val useCase: PaylibEnrollmentUseCase
) : AbstractPresenter<TransferPtoPAccountEligibleListContract.View>(scheduler),
    TransferPtoPAccountEligibleListContract.Presenter {

    override fun start() {
        // The id is read when the load succeeds, so it is the selection at that moment. A failure
        // goes to view.showError.
        execute(useCase.fetchEligibleAccounts(), { view.showAccounts(it, useCase.selectedAccount?.id) }, view::showError)
    }

    override fun onAccountSelected(account: TransferAccount) {
        // This must be stored before finishing, because the caller reads the selection from the
        // use case, not from the activity result.
        useCase.selectedAccount = account
        view.finishWithSelection()
    }
}
