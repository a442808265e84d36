/*
 * Drives the instant payment entry screen, keeping every transfer field in the shared transfer
 * creation use case and reading it back through copyTransfer. Initialization resets that transfer
 * and fixes its type, mode and frequency. It then loads the debtor and creditor lists together and
 * can preselect one account. Each account change recomputes the labels, clears account errors and
 * redraws the view. Validation asks for full eligibility in IP mode and moves on only when the
 * returned mode allows an instant payment, while failures become field errors or a message.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.comm.bapi.error.ExceptionCodeEnum
import fr.lantabex.pulsar.comm.bapi.error.errorRequiresAction
import fr.lantabex.pulsar.comm.bapi.error.hasToBeDisplayedOnly
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.CurrencySymbol
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toAmountValue
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toSepaFormat
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.SepaInformation
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.TransferEligibility
import fr.lantabex.pulsar.transfer.domain.model.TransferError
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.fulleligibility.TransferFullEligibilityResult
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils
import fr.lantabex.pulsar.transferblueb2b.R
import fr.lantabex.pulsar.transferblueb2b.domain.usecase.TransferBlueInstantPaymentUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import timber.log.Timber
import java.time.LocalDateTime

class TransferBlueInstantPaymentPresenter(scheduler: SchedulerProvider,
										  private val instantPaymentUseCase: TransferBlueInstantPaymentUseCase,
										  private val transferCreationUseCase: TransferCreationUseCase,
										  private val editTextUtils: EditTextUtils,
										  private val tagManager: TagManager) :
    AbstractPresenter<TransferBlueInstantPaymentContract.View>(scheduler),
    TransferBlueInstantPaymentContract.Presenter {

	/**
	 * The reset callbacks do nothing on this screen.
	 */
	override fun onAmountReset() {}

	override fun onDateReset() {}

	override fun onFrequencyReset() {}

	override fun onDebtorReset() {}

	override fun onCreditorReset() {}

	override fun onInitReset(useCaseTransferHasToBeInitialized: Boolean) {}


	// region INITIALISATION
	// ------------------------------------------------

	override fun start() {
		super.start()

		// The page tag is sent on each start, including returns from another screen.
		tagManager.trackPage("virements_application_pro_Pageload_saisiemontant")
		// Back from an account list: the labels follow the accounts chosen there
		if (transferCreationUseCase.copyTransfer().debtor.id.isNotEmpty()) applyCreditorChange()
		// Each apply method reads the label of the opposite account, so a set creditor drives the
		// debit label and a set debtor drives the credit label.
		if (transferCreationUseCase.copyTransfer().creditor.id.isNotEmpty()) applyDebtorChange()
	}

	override fun initialize(isFirstCreation: Boolean) = initialize(isFirstCreation, "", false)

	override fun onDebitSelected() = onDebtorAccountSelected()

	/** The detail button is hidden on this screen. */
	override fun onDetailClicked() = Unit

	/** Instant payments go to the accounts the bank lists, contacts or not. */
	override fun onContactsPermissionGranted() = onCreditorAccountSelected()

	override fun onContactsPermissionDenied() = onCreditorAccountSelected()

	/**
	 * When the flag is false nothing runs, so a transfer already held by the use case is kept as
	 * it is.
	 */
	override fun initialize(useCaseTransferHasToBeInitialized: Boolean, accountId: String, accountIsDebtor: Boolean) {
		if (useCaseTransferHasToBeInitialized) {
			// Start a new transfer in the transfer use case
			transferCreationUseCase.reset()
			// The order matters: reset must come first or it would wipe the main data, and the
			// preload comes last so any preselection is written into the fresh transfer.
			setTransferMainData()
			preloadAccountLists(accountId, accountIsDebtor)
		}
	}

	private fun setTransferMainData() {
		transferCreationUseCase.setTransferType(TransferTypeEnum.INSTANT)
		transferCreationUseCase.setOperationMode(TransferOperationModeTypeEnum.IP)
		transferCreationUseCase.setFrequency(TransferFrequencyEnum.IMMEDIATE)
		transferCreationUseCase.setAccountDebitLabel("")
		transferCreationUseCase.setAccountCreditLabel("")
	}

	private fun preloadAccountLists(accountId: String, accountIsDebtor: Boolean) {
		view.showLoader()

		// A failure in either source turns into an empty list, so one failing list does not stop
		// the zip or lose the other list.
		val preloadTransferAccountsZip: Single<Pair<List<TransferAccount>, List<TransferAccount>>> = Single.zip(
				instantPaymentUseCase.getDebtorTransfers().onErrorReturn { emptyList() },
				instantPaymentUseCase.getCreditorTransfers().onErrorReturn { emptyList()},
				BiFunction { debtorTransferAccounts, creditTransferAccounts -> Pair(debtorTransferAccounts, creditTransferAccounts) })

		execute(preloadTransferAccountsZip, { preloadAccountListsSuccessHandler(it, accountId, accountIsDebtor) }, ::preloadAccountListsErrorHandler)
	}

	private fun preloadAccountListsSuccessHandler(accountList: Pair<List<TransferAccount>, List<TransferAccount>>, accountId: String, accountIsDebtor: Boolean) {
		val debtorsList = accountList.first
		val creditorsList = accountList.second
		// Preselect the given account in the matching list
		if (accountId.isNotEmpty()) {
			if (accountIsDebtor) {
				selectDebtor(accountId, debtorsList)
			} else {
				selectCreditor(accountId, creditorsList)
			}
		}
		view.hideLoader()
	}

	private fun preloadAccountListsErrorHandler(throwable: Throwable) {
		// A failed preload only hides the loader and shows no message.
		view.hideLoader()
	}
	// endregion INITIALISATION


	// region UI Updates
	// ----------------------------------------------------------------

	override fun showTransferErrors() {
		val label = transferCreationUseCase.error.label
		val code = transferCreationUseCase.error.code
		// Codes other than these three show no field error, but the validate button is still
		// refreshed below.
		when (code) {
			ExceptionCodeEnum.BAD_AMOUNT.code -> view.showError(TransferBlueInstantPaymentError.AmountError(label))
			ExceptionCodeEnum.ACCOUNT_DEBTOR.code -> view.showError(TransferBlueInstantPaymentError.DebtorError(label))
			ExceptionCodeEnum.PAYEE.code -> view.showError(TransferBlueInstantPaymentError.CreditorError(label))
			else -> {
				/*Do nothing*/
			}
		}
		showTransferAmount()
	}

	override fun showTransferAmount() {
		// The validate button depends only on whether the use case judges the SEPA amount valid.
		view.setValidateEnabled(transferCreationUseCase.isSepaAmountValid)
	}

	override fun showAmount() {
		view.setAmount(transferCreationUseCase.copyTransfer().amount.formattedWithoutCurrency())
	}

	override fun onDebtorAccountSelected() {
		view.navigateToSummary()
	}

	override fun onCreditorAccountSelected() {
		view.navigateBack()
	}
	// endregion UI Updates


	// region VALIDATION
	// ------------------------------------------------

	override fun onTransferValidateClicked() {
		// The result is stored in the use case before it is handled, so the stored full
		// eligibility matches what was checked.
		execute(transferCreationUseCase.checkFullEligibility(TransferOperationModeTypeEnum.IP), ::validateTransferSuccessHandler, ::validateTransferErrorHandler)
	}

	private fun validateTransferSuccessHandler(eligibilityResult: TransferFullEligibilityResult) {
		transferCreationUseCase.setFullEligibility(eligibilityResult)
		handleEligibility(eligibilityResult)
	}

	private fun validateTransferErrorHandler(throwable: Throwable) {
		Timber.e(throwable)
		showError(throwable)
	}

	private fun handleEligibility(eligibilityResult: TransferFullEligibilityResult) {
		// Both IP and SCT_AND_IP allow the payment. A null operationMode makes both sides null, so
		// it goes to the error message.
		if (eligibilityResult.operationMode?.code == TransferOperationModeTypeEnum.IP.code ||
				eligibilityResult.operationMode?.code == TransferOperationModeTypeEnum.SCT_AND_IP.code) {

			transferCreationUseCase.setEligibility(TransferEligibility.fromFullEligibility(eligibilityResult))
			// Start and end dates are both the current time, which fits the IMMEDIATE frequency
			// set at initialization.
			transferCreationUseCase.setDate(LocalDateTime.now())
			transferCreationUseCase.setEndDate(LocalDateTime.now())
			view.goToInformation()
		} else {
			view.displayErrorMessage(stringFactoryOf("Impossible d'effectuer cet Instant Payment"))
		}
	}

	override fun setAmount(amountValue: String) {
		// The text is parsed with toAmountValue and always stored in euros, and then the validate
		// button is refreshed.
		transferCreationUseCase.setAmount(Amount(amountValue.toAmountValue(), CurrencySymbol.EUROS.code))
		showTransferAmount()
	}

	// endregion VALIDATION


	// region ACTUAL CHANGES
	// ----------------------------------------------------------------

	private fun selectDebtor(accountId: String, debtors: List<TransferAccount>) {
		// Only the first account with a matching id is used, and if none matches the transfer and
		// view stay unchanged.
		debtors.firstOrNull { it.id == accountId }?.let {
			transferCreationUseCase.setDebitAccount(it)
			applyCreditorChange()
		}
	}

	private fun selectCreditor(accountId: String, creditors: List<TransferAccount>) {
		creditors.firstOrNull { it.id == accountId }?.let {
			transferCreationUseCase.setCreditAccount(it)
			applyDebtorChange()
		}
	}

	override fun applyCreditorChange() {
		// The credit label is built from the debtor account's label.
		applyCreditorLabel(transferCreationUseCase.copyTransfer().debtor.label)

		// Errors are cleared only when the debtor or creditor has one, so an amount error alone
		// survives until refreshView checks hasError.
		if (transferCreationUseCase.hasDebtorError() || transferCreationUseCase.hasCreditorError()) {
			transferCreationUseCase.clearErrors()
		}

		refreshView()
	}

	private fun applyCreditorLabel(label: String) {
		val formattedLabel = view.formatPlaceholder(label)
		// The reference is the SEPA-formatted label cut to 35 characters. The credit label keeps
		// the untruncated placeholder text, while the reference label and the communication label
		// get the cut version. For example, a 50-character label keeps all 50 in the credit label,
		// but only 35 reach the communication label.
		val reference = editTextUtils.truncate(formattedLabel.toSepaFormat(), 35)
		transferCreationUseCase.setAccountCreditLabel(formattedLabel)
		transferCreationUseCase.setAccountCreditReferenceLabel(reference)
		transferCreationUseCase.setSepaInformation(SepaInformation(communicationLabel = reference))
	}

	override fun applyDebtorChange() {
		applyDebtorLabel(transferCreationUseCase.copyTransfer().creditor.label)

		if (transferCreationUseCase.hasDebtorError() || transferCreationUseCase.hasCreditorError()) {
			transferCreationUseCase.clearErrors()
		}

		refreshView()
	}

	private fun applyDebtorLabel(label: String) {
		// Unlike the credit side, the debit label stores the truncated SEPA reference itself.
		val formattedLabel = view.formatAccountLabel(label)
		val reference = editTextUtils.truncate(formattedLabel.toSepaFormat(), 35)
		transferCreationUseCase.setAccountDebitLabel(reference)
	}

	/**
	 * Only accounts with a non-empty id are shown.
	 */
	private fun refreshView() {
		if (transferCreationUseCase.copyTransfer().debtor.id.isNotEmpty()) {
			view.showDebtorAccount(transferCreationUseCase.copyTransfer().debtor)
		}

		if (transferCreationUseCase.copyTransfer().creditor.id.isNotEmpty()) {
			view.showCreditorAccount(transferCreationUseCase.copyTransfer().creditor)
		}

		// Fields are reset before errors are redrawn, so field errors that remain are shown again
		// after the reset.
		view.resetFields()

		if (transferCreationUseCase.hasError()) {
			showTransferErrors()
		} else {
			// Clearing here makes sure no stale error is left when hasError is false.
			transferCreationUseCase.clearErrors()
		}
		showTransferAmount()
	}
	// endregion ACTUAL CHANGES

	override fun resetIfNeeded() {
		// Only an amount error causes a reset, and clearErrors then removes any other errors too.
		if (transferCreationUseCase.hasAmountError()) {
			transferCreationUseCase.clearErrors()
			view.resetFields()
		}
	}


	// region ERRORS
	// ----------------------------------------------------------------

	private fun showError(error: Throwable) {
		view.displayErrorMessage(when {
			// A BAPIException that needs action or is display-only shows its own message. One that
			// needs action is also stored as the transfer error and shown on its field. Any other
			// throwable gets the generic error text.
			error is BAPIException && (error.errorRequiresAction() || error.hasToBeDisplayedOnly()) -> {
				if (error.errorRequiresAction()) {
					transferCreationUseCase.setError(TransferError.fromException(error))
					showTransferErrors()
				}
				stringFactoryOf(error.message)
			}
			else -> stringFactoryOf(R.string.generic_error)
		})
	}
	// endregion ERRORS
}
