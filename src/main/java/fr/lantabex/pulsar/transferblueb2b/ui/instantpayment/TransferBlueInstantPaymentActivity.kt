/*
 * Screen for an instant payment between a debtor account, a creditor account and an amount, acting
 * as the passive view of an MVP pair. It inflates a shared transfer creation layout and sends
 * clicks and amount edits to the injected presenter. The presenter then calls back through the
 * View methods to show accounts, field errors, the loader and messages, or to launch the account
 * lists and the information screen. Once the content view is ready, the presenter is initialized
 * with the account id and the side taken from the launching intent.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.transfer.databinding.TransferCreationBinding
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseActivity
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout
import fr.lantabex.pulsar.transferblueb2b.R
import fr.lantabex.pulsar.transferblueb2b.ui.controller.createAccountDebitListIntent
import fr.lantabex.pulsar.transferblueb2b.ui.controller.createCreditAccountListIntent
import fr.lantabex.pulsar.transferblueb2b.ui.controller.createInformationIntent
import fr.lantabex.pulsar.ui.utils.getDrawableCompat
import fr.lantabex.pulsar.ui.utils.setOnDebouncedClickListener
import org.koin.android.ext.android.inject

/**
 * TransferBlueInstantPaymentActivity class.
 *
 * Blue instant payment
 */
class TransferBlueInstantPaymentActivity :
    TransferCreationBaseActivity<TransferBlueInstantPaymentContract.View, TransferBlueInstantPaymentContract.Presenter>(),
    TransferBlueInstantPaymentContract.View {
    /**
     * Inflated on its first access, which is the setContentView call below. NONE skips locking, so
     * the binding must only be touched on the main thread.
     */
    private val binding: TransferCreationBinding by lazy(LazyThreadSafetyMode.NONE) {
        TransferCreationBinding.inflate(layoutInflater)
    }
    override val presenter: TransferBlueInstantPaymentContract.Presenter by inject()

    /**
     * Only wires views and listeners; presenter work starts later in onContentViewReady.
     */
    override fun setUpContentView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
        // The detail section of the shared layout is not used on this screen.
        binding.content.transferDetailLayout.isVisible = false
        // Debounced, so a quick double tap on validate is not sent twice.
        binding.content.buttonValidateTransferSpecifications.setOnDebouncedClickListener {
            onValidateClicked()
        }
        // Runs after the edit text has reformatted its text, so onAmountFormatted sees the
        // formatted amount.
        binding.content.transferAmountLayout.transferAmountEditText.setFunctionToBeCalledWhenTextFormatted {
            onAmountFormatted()
        }
        binding.content.transferAmountLayout.transferAmountEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, enable ->
                onAmountFocusChanged(enable)
            }
        binding.content.transferAmountLayout.transferAmountEditText.background =
            getDrawableCompat(R.drawable.a)

        binding.content.accountDebitListTransferButton.setOnClickListener {
            openDebtorAccountList()
        }
        binding.content.accountCreditListTransferButton.setOnClickListener {
            openCreditorAccountList()
        }
    }

    override fun onContentViewReady(savedInstanceState: Bundle?) {
        super.onContentViewReady(savedInstanceState)
        // The presenter is attached before initialize runs, so it has this view bound when it
        // receives the account and side.
        // The use case is initialized only on a fresh start; when the activity is recreated from
        // saved state, the presenter is asked not to initialize it again.
        initTransfer(useCaseTransferHasToBeInitialized = savedInstanceState == null)
    }

    private fun showDebtorError(message: String) {
        // Marks the debit picker in error, then scrolls the content ScrollView to the button's x
        // and y, which are relative to its parent.
        binding.content.accountDebitListTransferButton.setError(message)
        binding.transferContentReady.smoothScrollTo(
            binding.content.accountDebitListTransferButton.x.toInt(),
            binding.content.accountDebitListTransferButton.y.toInt()
        )
    }

    private fun showCreditorError(message: String) {
        binding.content.accountCreditListTransferButton.setError(message)
        binding.transferContentReady.smoothScrollTo(
            binding.content.accountCreditListTransferButton.x.toInt(),
            binding.content.accountCreditListTransferButton.y.toInt()
        )
    }

    private fun showAmountError(message: String) {
        // The amount field also takes focus. The vertical scroll target is 0, so the view scrolls
        // to the top.
        binding.content.transferAmountLayout.setTransferAmountError(message)
        binding.content.transferAmountLayout.transferAmountEditText.requestFocus()
        binding.transferContentReady.smoothScrollTo(
            binding.content.transferAmountLayout.transferAmountEditText.x.toInt(),
            0
        )
    }

    /**
     * The StringFactory is resolved against this activity's resources before it is shown.
     */
    override fun displayErrorMessage(errorToDisplay: StringFactory) {
        binding.transferToasterLoader.showError(errorToDisplay.interpret(this))
    }

    override fun goToInformation() {
        // Launches the information screen only after the toaster has finished dismissing.
        binding.transferToasterLoader.dismiss {
            summaryLauncher.launch(createInformationIntent())
        }
    }

    override fun showGenericError() {
        binding.transferToasterLoader.showMessage(R.string.g)
    }

    /**
     * The when is exhaustive over the sealed error type, so adding a new error subtype will not
     * compile until it is handled here.
     */
    override fun showError(error: TransferBlueInstantPaymentError) = when (error) {
        is TransferBlueInstantPaymentError.DebtorError -> showDebtorError(message = error.label)
        is TransferBlueInstantPaymentError.CreditorError -> showCreditorError(message = error.label)
        is TransferBlueInstantPaymentError.AmountError -> showAmountError(message = error.label)
    }

    override fun navigateBack() {
        // Opens the creditor account list through the credit account launcher.
        creditAccountLauncher.launch(createCreditAccountListIntent())
    }

    override fun navigateToSummary() {
        // Opens the debtor account list through the debit account launcher.
        debitAccountListLauncher.launch(createAccountDebitListIntent())
    }

    override fun resetFields() {
        // Clears only the error states on the three fields. The selected accounts and the typed
        // amount are kept.
        binding.content.apply {
            accountDebitListTransferButton.clearError()
            accountCreditListTransferButton.clearError()
            // Passing null removes the amount error.
            transferAmountLayout.setTransferAmountError(null)
        }
    }

    override fun setAmount(amount: String) {
        binding.content.transferAmountLayout.transferAmountEditText.setText(amount)
    }

    override fun setValidateEnabled(enable: Boolean) {
        // Both flags are set so that the disabled state also stops clicks.
        binding.content.buttonValidateTransferSpecifications.apply {
            isEnabled = enable
            isClickable = enable
        }
    }

    override val buttonValidate: MaterialButton
        get() = binding.content.buttonValidateTransferSpecifications

    override fun showDebtorAccount(accountDebtor: TransferAccount) {
        with(binding.content) {
            // Shown in compact form, without account detail.
            accountDebitListTransferButton.bindDebitAccount(
                account = accountDebtor,
                withDetail = false
            )
        }
    }

    override fun showCreditorAccount(accountCreditor: TransferAccount) {
        with(binding.content) {
            accountCreditListTransferButton.bindCreditAccount(
                account = accountCreditor,
                withDetail = false
            )
        }
    }

    override val transferAmountEditTextLayout: AmountTransferEditTextLayout
        get() = binding.content.transferAmountLayout

    override fun showLoader() {
        // The content is hidden first so that only the loader is visible while it runs.
        binding.transferContentReady.isVisible = false
        binding.transferLoader.show()
    }

    override fun hideLoader() {
        // The content reappears only once the loader's hide has completed.
        binding.transferLoader.hide {
            binding.transferContentReady.isVisible = true
        }
    }

    override val transferContentReadyLayout: ScrollView
        get() = binding.transferContentReady

    override fun formatPlaceholder(label: String): String =
        getString(R.string.l, label)

    override fun formatAccountLabel(label: String) =
        getString(R.string.m, label).trim().take(resources.getInteger(R.integer.a))

    // The account preselected by the caller and its side come from the launching intent
    private fun initTransfer(useCaseTransferHasToBeInitialized: Boolean) {
        // Both values come through TransferIntentHelper, so the keys used to read them match the
        // ones used to launch this screen.
        val accountId = TransferIntentHelper.getAccountId(intent)
        val accountIsDebtor = TransferIntentHelper.getAccountIsDebtor(intent)
        presenter.initialize(
            useCaseTransferHasToBeInitialized = useCaseTransferHasToBeInitialized,
            accountId = accountId,
            accountIsDebtor = accountIsDebtor
        )
    }

    private fun openDebtorAccountList() {
        // The keyboard is closed and the amount field loses focus before the presenter reacts.
        // Amount editing therefore ends before another screen may open.
        this.hideKeyboard()
        binding.content.transferAmountLayout.transferAmountEditText.removeFocus()
        presenter.onDebtorAccountSelected()
    }

    private fun openCreditorAccountList() {
        // Same order as for the debtor side: the keyboard and the amount focus are released before
        // the presenter is notified.
        this.hideKeyboard()
        binding.content.transferAmountLayout.transferAmountEditText.removeFocus()
        presenter.onCreditorAccountSelected()
    }
}
