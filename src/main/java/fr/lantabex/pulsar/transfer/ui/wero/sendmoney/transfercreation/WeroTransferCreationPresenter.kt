/*
 * Runs in a fixed order: initialize resets the shared TransferCreationUseCase only on first
 * creation, then start fetches the accounts, fills the form once and refreshes what it shows. The
 * use case holds the transfer being built, and every handler reads it through copyTransfer rather
 * than keeping fields of its own. Setters like setAmount only write into the use case, so
 * onTransferValidateClicked judges whatever was last stored there.
 */
package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.transfercreation

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseContract

/**
 * A Wero transfer over the shared TransferCreationUseCase: the debit account (the only account
 * when there is one), the Wero payee (from the contacts when allowed), the amount and the label.
 * Validating with both accounts and an amount opens the summary; otherwise the missing fields
 * show an error.
 */
class WeroTransferCreationPresenter(
    scheduler: SchedulerProvider,
    private val useCase: TransferCreationUseCase,
    private val context: android.content.Context
) : AbstractPresenter<TransferCreationBaseContract.View>(scheduler),
    TransferCreationBaseContract.Presenter<TransferCreationBaseContract.View> {

    /**
     * start can run more than once; this flag lets initializeUiWithTransfer fill the form only on
     * the first successful fetch, while later fetches just refresh it through showTransfer.
     */
    private var isUiInitialized = false

    /**
     * A recreation (isFirstCreation false) keeps the transfer already in the use case instead of
     * wiping it and setting the type again.
     */
    override fun initialize(isFirstCreation: Boolean) {
        if (isFirstCreation) {
            useCase.reset()
            useCase.setTransferType(TransferTypeEnum.WERO)
        }
    }

    override fun start() {
        // A debit account is set here only when none is chosen yet and the fetch returns exactly
        // one account; it is marked isFixed. With two or more accounts, the debtor stays empty
        // until the user picks one.
        execute(useCase.fetchAccounts(), { accounts ->
            if (useCase.copyTransfer().debtor.id.isEmpty() && accounts.size == 1) useCase.setDebitAccount(accounts.first().copy(isFixed = true))
            if (!isUiInitialized) {
                isUiInitialized = true
                view.initializeUiWithTransfer(useCase.copyTransfer(), Amount())
            }
            showTransfer()
            view.hideLoader()
        }, {
            view.hideLoader()
            view.showError(it)
        })
    }

    override fun setAmount(amount: String) {
        // A comma becomes a dot before parsing, so "12,50" gives 12.5. Text that does not parse,
        // such as "" or "abc", is stored as 0.0.
        useCase.setAmount(Amount(amount.replace(',', '.').toDoubleOrNull() ?: 0.0))
    }

    override fun onTransferValidateClicked() {
        view.clearErrors()
        val transfer = useCase.copyTransfer()
        // Only the first failing check shows an error, in this order: debtor, creditor, amount.
        // With both accounts empty, only the debit error appears, since clearErrors has just
        // removed earlier ones.
        when {
            transfer.debtor.id.isEmpty() -> view.displayDebitAccountError(text(R.string.transfer_creation_account_error))
            transfer.creditor.id.isEmpty() -> view.displayCreditAccountError(text(R.string.transfer_creation_account_error))
            !useCase.isSubmittable() -> view.displayAmountError(text(R.string.transfer_creation_amount_error))
            else -> view.openTransferSummary()
        }
    }

    override fun onDebitSelected() = view.openDebitAccountList()

    override fun onDetailClicked() = view.openTransferCreationDetail()

    override fun onContactsPermissionGranted() = view.openCreditAccountListWithContacts()

    override fun onContactsPermissionDenied() = view.openCreditAccountListWithoutContacts()

    private fun showTransfer() {
        val transfer = useCase.copyTransfer()
        if (transfer.debtor.id.isNotEmpty()) view.displayDebitAccount(transfer.debtor)
        if (transfer.creditor.id.isNotEmpty()) view.displayCreditAccount(transfer.creditor)
        view.showTransferLabel()
        view.displayTransferLabel(transfer.accountDebitLabel.orEmpty())
        // The detail action is enabled only when both the debtor and creditor ids are set,
        // matching the first two checks of onTransferValidateClicked.
        if (transfer.debtor.id.isNotEmpty() && transfer.creditor.id.isNotEmpty()) view.enableTransferDetail() else view.disableTransferDetail()
    }

    /**
     * Turns a string resource into text with the presenter's context, for the view's error
     * methods.
     */
    private fun text(id: Int) = stringFactoryOf(id).interpret(context)
}
