package fr.lantabex.pulsar.transfer.ui.common.accountlist

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.TransferSearchCreditorCriteria
import fr.lantabex.pulsar.transfer.domain.model.TransferSearchDebtorCriteria
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase

/**
 * Debit accounts are those the bank offers as debtors; credit accounts are those it offers for
 * the debit account chosen. The account picked becomes the transfer's, in the shared use case.
 */
class TransferAccountListPresenter(
    scheduler: SchedulerProvider,
    private val useCase: TransferCreationUseCase
) : AbstractPresenter<TransferAccountListContract.View>(scheduler), TransferAccountListContract.Presenter {

    private var isDebit = true

    override fun load(isDebit: Boolean) {
        this.isDebit = isDebit
        val accounts = if (isDebit) {
            useCase.searchDebtors(TransferSearchDebtorCriteria())
        } else {
            useCase.searchCreditors(TransferSearchCreditorCriteria(debtorId = useCase.copyTransfer().debtor.id))
        }
        execute(accounts, view::showAccounts, view::showError)
    }

    override fun onAccountSelected(account: TransferAccount) {
        if (isDebit) useCase.setDebitAccount(account) else useCase.setCreditAccount(account)
        view.finishWithAccount()
    }
}
