/*
 * Screen for filling in a money transfer: the injected presenter drives it, and the activity shows
 * whatever the presenter pushes through the View contract. On start it tells the presenter whether
 * this is a fresh creation and shows a loader. The presenter later calls initializeUiWithTransfer
 * to attach listeners and seed the amount, then hideLoader to reveal the form. Taps are passed
 * back to the presenter, which chooses the navigation; summary, detail and account-list screens
 * are opened through the launchers. Error display targets the two account buttons and the amount
 * field, and clearErrors resets all three.
 */
package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.transfercreation

import android.Manifest.permission.READ_CONTACTS
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.android.launchForResult
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferCreationBinding
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseActivity
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseContract
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailActivity
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryActivity
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.accountdebitlist.WeroAccountDebitListActivity
import fr.lantabex.pulsar.transfer.ui.widget.AccountButton
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout
import fr.lantabex.pulsar.ui.utils.getColorFromAttr
import org.koin.android.ext.android.inject

class WeroTransferCreationActivity : TransferCreationBaseActivity<TransferCreationBaseContract.View, TransferCreationBaseContract.Presenter<TransferCreationBaseContract.View>>(),
    TransferCreationBaseContract.View {

    override val presenter: TransferCreationBaseContract.Presenter<TransferCreationBaseContract.View> by inject()

    /**
     * Inflated on first access, which setUpContentView triggers through setContentView. The lazy
     * view properties below read from this same binding, so they all share one view tree; NONE
     * means no locking, so it must only be touched on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { TransferCreationBinding.inflate(layoutInflater) }

    override val transferAmountEditTextLayout: AmountTransferEditTextLayout by lazy { binding.content.transferAmountLayout }

    override val transferContentReadyLayout: ScrollView by lazy { binding.transferContentReady }

    override val buttonValidate: MaterialButton by lazy { binding.content.buttonValidateTransferSpecifications }

    override fun onContentViewReady(savedInstanceState: Bundle?) {
        super.onContentViewReady(savedInstanceState)

        // A null bundle means a first launch; a non-null one means the activity is being recreated
        // with saved state, and the presenter receives this flag.
        val isFirstCreation = savedInstanceState == null
        presenter.initialize(isFirstCreation)
        // The form stays hidden behind the loader until the presenter calls hideLoader.
        showLoader()
    }

    override fun setUpContentView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setupToolbar(true, false)

        with(binding.content) {
            // Both account buttons start clickable; displayDebitAccount can later turn the debit
            // one off for a fixed account.
            accountCreditListTransferButton.isClickable = true
            accountDebitListTransferButton.isClickable = true
            transferTitle.text = getString(R.string.transfer_creation_title)
            accountCreditListTransferButton.setTitle(getString(R.string.credit_account_button_title))
            transferDetailText.text = getString(R.string.transfer_detail)
            transferEditionImage.visibility = View.VISIBLE
        }
    }

    /**
     * Listeners are attached only here, once the presenter supplies the transfer, so taps on the
     * form before this call do nothing.
     */
    override fun initializeUiWithTransfer(transfer: Transfer, amountLimit: Amount) {
        with(binding.content) {
            // Each time the amount field finishes formatting its text, the base class's
            // onAmountFormatted runs.
            transferAmountLayout.transferAmountEditText.setFunctionToBeCalledWhenTextFormatted { onAmountFormatted() }
            transferAmountLayout.transferAmountEditText.onFocusChangeListener = View.OnFocusChangeListener { _, focus ->
                onAmountFocusChanged(focus)
            }

            accountDebitListTransferButton.setOnClickListener { presenter.onDebitSelected() }
            accountCreditListTransferButton.setOnClickListener { onAccountCreditListClicked() }
            transferDetailLayout.setOnClickListener { presenter.onDetailClicked() }
            buttonValidate.setOnClickListener { onValidateClicked() }
        }

        setInitialAmount(transfer)
    }

    override fun displayAmountError(message: String) {
        binding.content.transferAmountLayout.setTransferAmountError(message)
    }

    override fun disableTransferDetail() {
        updateTransferDetailState(false, R.attr.textColorDisabled)
    }

    override fun enableTransferDetail() {
        updateTransferDetailState(true, R.attr.textColorAction)
    }

    override fun openTransferSummary() {
        // Clearing focus before leaving makes a focused amount field fire its focus listener with
        // false, so onAmountFocusChanged runs before the summary opens.
        currentFocus?.clearFocus()
        val intent = Intent(this, TransferSummaryActivity::class.java)
        launchForResult(intent, summaryLauncher)
    }

    override fun showLoader() {
        // The keyboard is hidden and the content is collapsed with GONE, so only the loader is
        // visible.
        hideKeyboard()
        binding.transferContentReady.visibility = View.GONE
        binding.transferLoader.show()
    }

    override fun hideLoader() {
        // The content is revealed and onLoadingEnded runs only inside the callback passed to hide,
        // so the form appears after the loader's hide completes.
        binding.transferLoader.hide {
            onLoadingEnded()
            binding.transferContentReady.visibility = View.VISIBLE
        }
    }

    /**
     * Any name yields an empty string on this screen.
     */
    override fun formatName(name: String) = ""

    override fun openTransferCreationDetail() {
        currentFocus?.clearFocus()
        val intent = Intent(this, TransferCreationDetailActivity::class.java)
        launchForResult(intent, creationDetailLauncher)
    }

    override fun openCreditAccountListWithContacts() {
        NavigationHelper.openCreditAccountListWithContacts(this, creditAccountLauncher)
    }

    override fun openCreditAccountListWithoutContacts() {
        NavigationHelper.openCreditAccountListWithoutContacts(this, creditAccountLauncher)
    }

    override fun openDebitAccountList() {
        val intent = Intent(this, WeroAccountDebitListActivity::class.java)
        launchForResult(intent, debitAccountListLauncher)
    }

    override fun showTransferLabel() {
        // The debit label view is removed from layout and the label item is shown in its place,
        // with a fixed title.
        binding.content.transferLabelDebit.visibility = View.GONE
        binding.content.transferLabelItem.visibility = View.VISIBLE
        binding.content.transferLabelItem.title = getString(R.string.transfer_label_title)
    }

    override fun displayTransferLabel(label: String) {
        with(binding.content.transferLabelItem) {
            // An empty label shows an explanatory hint in the secondary color. A non-empty label
            // is set as the value, and any previous hint is cleared.
            if (label.isEmpty()) {
                explanation = getString(R.string.transfer_label_empty_explanation)
                explanationColor = R.attr.textColorSecondary
            } else {
                value = label
                clearExplanation()
            }
        }
    }

    /**
     * Deliberately a no-op: this screen shows no reference.
     */
    override fun displayReference(label: String) = Unit

    override fun displayCreditAccount(account: TransferAccount) {
        with(binding.content.accountCreditListTransferButton) {
            setupCreditAccountButton(this, account, account.label)
        }
    }

    override fun displayDebitAccount(account: TransferAccount) {
        with(binding.content.accountDebitListTransferButton) {
            setupDebitAccountButton(this, account, account.label)
            accountDetail.setBankName(getString(R.string.debit_bank_name))
            // A fixed debit account cannot be changed, so the button stops responding to taps.
            isClickable = !account.isFixed
        }
    }

    /**
     * The amount field is not refilled from this call; it is a no-op here.
     */
    override fun displayAmount(amount: String) = Unit

    override fun clearErrors() {
        with(binding.content) {
            accountDebitListTransferButton.clearError()
            accountCreditListTransferButton.clearError()
            // Passing null removes the amount error.
            transferAmountLayout.setTransferAmountError(null)
        }
    }

    override fun displayDebitAccountError(message: String) {
        binding.content.accountDebitListTransferButton.showAccountError(message)
    }

    override fun displayCreditAccountError(message: String) {
        binding.content.accountCreditListTransferButton.showAccountError(message)
    }

    /**
     * Enables or disables the detail row and tints its text from a theme attribute. For example,
     * disableTransferDetail passes false with textColorDisabled.
     */
    private fun updateTransferDetailState(isActive: Boolean, textColor: Int) {
        with(binding.content) {
            transferDetailLayout.isEnabled = isActive
            transferDetailText.setTextColor(getColorFromAttr(textColor))
        }
    }

    private fun AccountButton.showAccountError(message: String) {
        setError(message)
        // Uses the button's x and y, which are relative to its parent, as the scroll target so the
        // error comes into view.
        binding.transferContentReady.smoothScrollTo(x.toInt(), y.toInt())
    }

    private fun onAccountCreditListClicked() {
        currentFocus?.clearFocus()
        // Contacts access is requested with a rationale first. Grant or denial is reported to the
        // presenter, which decides which credit account list to open.
        withPermissions(arrayOf(READ_CONTACTS)) {
            rationale(R.string.contacts_permission_rationale_title, R.string.contacts_permission_rationale_message, false)
            onGranted {
                presenter.onContactsPermissionGranted()
            }
            onDenied {
                presenter.onContactsPermissionDenied()
            }
        }
    }

    private fun setInitialAmount(transfer: Transfer) {
        // Passes the transfer's inner numeric amount to the presenter as plain text, for example
        // 12.5 becomes "12.5".
        presenter.setAmount(transfer.amount.amount.toString())
    }

}
