/*
 * Drives the new-transfer form from the state kept in TransferCreationUseCase. initialize resets
 * that state and may load the accounts to preset one side. start and showTransfer redraw the whole
 * form from a copy of that state, and each user action changes the use case, then redraws or opens
 * the next screen. Validation runs local checks in a fixed order and only then asks the bank. A
 * refusal is stored in useCase.error, so showErrors places it on a field on every later redraw
 * until it is cleared.
 */
package fr.lantabex.pulsar.transfer.ui.creation

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase

/**
 * The form of a new transfer over the shared TransferCreationUseCase: the account it starts from
 * (from the launching intent), the amount, the accounts and detail chosen on the next screens.
 * Validating checks the transfer with the bank (verifyTransfer); a transfer the bank accepts goes
 * to the summary, a refusal is shown on the field it names.
 */
internal class TransferCreationPresenter(
    scheduler: SchedulerProvider,
    private val useCase: TransferCreationUseCase
) : AbstractPresenter<TransferCreationContract.View>(scheduler), TransferCreationContract.Presenter {

    /**
     * Set on the first start so initializeUi runs once per presenter; later starts, such as coming
     * back from the account or detail screens, only redraw through showTransfer.
     */
    private var isUiInitialized = false

    override fun start() {
        if (!isUiInitialized) {
            isUiInitialized = true
            view.initializeUi(useCase.copyTransfer())
        }
        showTransfer()
    }

    /**
     * The empty account id means the use case is reset when the flag asks for it and nothing is
     * then fetched, so the form starts blank.
     */
    override fun initialize(isFirstCreation: Boolean) = initialize(isFirstCreation, "", true)

    /**
     * Without the flag the use case keeps its transfer as it is, and nothing is reset or loaded.
     */
    override fun initialize(useCaseTransferHasToBeInitialized: Boolean, accountId: String, accountIsDebtor: Boolean) {
        if (!useCaseTransferHasToBeInitialized) return
        useCase.reset()
        // No account to preset: no loader is shown and no accounts are fetched.
        if (accountId.isEmpty()) return
        view.showLoader()
        // The account is matched by id in the fetched list; when none matches, neither side is set
        // but the form is still redrawn. accountIsDebtor picks the side: true sets the debit
        // account, false the credit account.
        execute(useCase.fetchAccounts(), { accounts ->
            accounts.firstOrNull { it.id == accountId }?.let {
                if (accountIsDebtor) useCase.setDebitAccount(it) else useCase.setCreditAccount(it)
            }
            view.hideLoader()
            showTransfer()
        }, {
            view.hideLoader()
            view.showError(it)
        })
    }

    override fun setAmount(amount: String) {
        // Both separators are accepted, so "12,50" and "12.50" both give 12.5; text that is not a
        // number, such as "" or "12,5,0", gives 0.0 rather than an error.
        val value = Amount(amount.replace(',', '.').toDoubleOrNull() ?: 0.0)
        // The bank's refusal of the amount holds the form back only until the amount changes
        if (useCase.hasAmountError() && value.amount != useCase.copyTransfer().amount.amount) useCase.clearErrors()
        useCase.setAmount(value)
        // The validate button follows the use case's rule on every amount change, not only on a
        // redraw.
        view.setValidationEnabled(useCase.isSepaAmountValid)
    }

    override fun onTransferValidateClicked() {
        // Errors from an earlier attempt are cleared first, so only this attempt's error is drawn.
        useCase.clearErrors()
        view.resetFields()
        val transfer = useCase.copyTransfer()
        // Only the first failing check is shown, in the order debit account, credit account,
        // amount; for example, a form with no credit account and an amount of 0 shows only the
        // credit error.
        when {
            transfer.debtor.id.isEmpty() -> view.showDebitError(view.getLabel(R.string.transfer_creation_account_error).orEmpty())
            transfer.creditor.id.isEmpty() -> view.showCreditError(view.getLabel(R.string.transfer_creation_account_error).orEmpty())
            // Zero and negative amounts stop here, including text that setAmount parsed to 0.0.
            transfer.amount.amount <= 0.0 -> view.showAmountError(view.getLabel(R.string.transfer_creation_amount_error).orEmpty())
            // The rule that enables the main "Valider" (labels, SEPA data, dates): without it nothing goes on
            !useCase.isSepaAmountValid -> Unit
            else -> {
                view.showLoader()
                execute(useCase.verifyTransfer(), {
                    view.hideLoader()
                    view.openSummary()
                }, { error ->
                    view.hideLoader()
                    // Only a BAPIException carries a code; any other failure stores an empty code
                    // along with its message.
                    useCase.error.code = (error as? BAPIException)?.code.orEmpty()
                    useCase.error.message = error.message.orEmpty()
                    showErrors()
                })
            }
        }
    }

    override fun onDebitSelected() = view.openAccountSelection()

    /**
     * The credit side needs a debit account first; without one, the debit field shows the error
     * and no list opens.
     */
    override fun onCreditSelected() {
        if (useCase.copyTransfer().debtor.id.isEmpty()) {
            view.showDebitError(view.getLabel(R.string.transfer_creation_account_error).orEmpty())
        } else {
            view.openCreditAccountList()
        }
    }

    override fun onDetailClicked() = view.openAccountDetails()

    /**
     * Granting and denying the contacts permission both open the same list.
     */
    override fun onContactsPermissionGranted() = view.openCreditAccountList()

    override fun onContactsPermissionDenied() = view.openCreditAccountList()

    /**
     * Redraws every field from a fresh copy of the use case's transfer; it runs after start and
     * after the accounts load, and it shows the stored bank error again.
     */
    private fun showTransfer() {
        val transfer = useCase.copyTransfer()
        if (transfer.debtor.id.isNotEmpty()) view.showDebitAccount(transfer.debtor)
        if (transfer.creditor.id.isNotEmpty()) view.showCreditAccount(transfer.creditor)
        // Immediate hides the dates, delayed sets only the execution date, and standing shows
        // execution and end dates plus the periodicity label; a missing date shows as empty text.
        when (TransferFrequencyEnum.fromCode(transfer.frequency.code)) {
            TransferFrequencyEnum.IMMEDIATE -> {
                view.showFrequency(R.string.transfer_frequency_immediate)
                view.hideDates()
            }
            TransferFrequencyEnum.DELAYED -> {
                view.showFrequency(R.string.transfer_frequency_delayed)
                view.setStartDate(transfer.executionDate?.toDisplayDate().orEmpty())
            }
            TransferFrequencyEnum.STANDING -> {
                view.showFrequency(R.string.transfer_frequency_standing)
                view.showDates(transfer.executionDate?.toDisplayDate().orEmpty(), transfer.endDate?.toDisplayDate().orEmpty())
                view.setPeriodicity(transfer.periodicity.label)
            }
        }
        view.setDebitLabelVisibility(transfer.accountDebitLabel.isNullOrEmpty().not())
        view.setDebitLabel(transfer.accountDebitLabel.orEmpty())
        // The credit label and reference fields are shown only for an external creditor.
        if (transfer.creditor.isExternal()) {
            view.showCreditLabels()
            view.setCreditLabel(transfer.accountCreditLabel.orEmpty())
            view.setCreditReference(transfer.accountCreditReferenceLabel.orEmpty())
        } else {
            view.hideCreditLabels()
        }
        // Edition unlocks only when both accounts are chosen.
        if (transfer.debtor.id.isNotEmpty() && transfer.creditor.id.isNotEmpty()) view.unlockEdition() else view.lockEdition()
        // Fields are reset before showErrors, so the stored bank error is drawn last and stays
        // visible.
        view.resetFields()
        showErrors()
        view.setValidationEnabled(useCase.isSepaAmountValid)
    }

    /** The bank's last refusal, on the field it names; other refusals as a plain error. */
    private fun showErrors() {
        if (!useCase.hasError()) return
        val message = useCase.error.message
        // Only the first matching field gets the message, in the order debtor, creditor, amount,
        // periodicity; an error that names none of these goes to the start date.
        when {
            useCase.hasDebtorError() -> view.showDebitError(message)
            useCase.hasCreditorError() -> view.showCreditError(message)
            useCase.hasAmountError() -> view.showAmountError(message)
            useCase.hasPeriodicityError() -> view.showFrequencyError(message)
            else -> view.showStartDateError(message)
        }
    }
}
