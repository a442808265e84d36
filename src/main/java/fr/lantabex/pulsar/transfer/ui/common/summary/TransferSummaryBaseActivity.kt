/*
 * Base screen for a transfer summary. It shows the source and beneficiary accounts, their banks
 * and the amount, then a loading state, and ends with a success or error result drawn on the
 * loading bar. Subclasses supply every view through the abstract properties. The presenter drives
 * the screen through the contract methods, and taps go back to it through validate, deposit,
 * print, share and the close, edit and retry requests. The result sent to the caller starts as
 * RESULT_CANCELED and becomes RESULT_OK, with a result extra, only in finishWithError or
 * finishSummaryWithSuccessTransfer.
 */
package fr.lantabex.pulsar.transfer.ui.common.summary

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.platform.AppUserReview
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.openWebView
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.date.toShortDate
import fr.lantabex.pulsar.sdk.utils.extension.android.shareText
import fr.lantabex.pulsar.sdk.utils.extension.android.shareTextWithSubject
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toSpannedString
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferSummaryActionButtonsContainerBinding
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.formatter.TextFormatterFactory
import fr.lantabex.pulsar.transfer.ui.widget.TransferAccountLayout
import fr.lantabex.pulsar.ui.utils.setOnDebouncedClickListener
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import fr.lantabex.pulsar.ui.widget.InfoBox
import fr.lantabex.pulsar.ui.widget.ItemTitleWithValue
import fr.lantabex.pulsar.sdk.utils.formatter.PhoneNumberFormatter
import org.koin.android.ext.android.inject

@Suppress("TooManyFunctions")
//TODO refacto TooManyFunctions
abstract class TransferSummaryBaseActivity<V : TransferSummaryBaseContract.View<P>, P : TransferSummaryBaseContract.Presenter<V>> :
    MvpActivity<V, P>(), TransferSummaryBaseContract.View<P> {

    private val appUserReview: AppUserReview by inject()

    /**
     * Set only by showRevolvingCreditSuccess and run by resultLauncher when the web view opened
     * from the link button returns. While it is null, that return runs nothing.
     */
    private var pendingAction: (() -> Unit)? = null

    /**
     * Registered in a property initializer, so the launcher exists before the activity starts, as
     * the Activity Result API requires. On RESULT_OK the pending action runs at once. Any other
     * result is first passed to appUserReview, which is given the pending action as its callback.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                pendingAction?.invoke()
            } else {
                appUserReview.handleActivityResult(
                    1,
                    it.resultCode,
                    it.data
                ) { pendingAction?.invoke() }
            }
        }

    /**
     * Every view below is supplied by the subclass. Only depositButton and infoBox may be null,
     * and each use of them is null-checked.
     */
    abstract val binding: ViewBinding
    abstract val validateButton: Button
    abstract val depositButton: Button?
    abstract val detailCard: MaterialCardView
    abstract val resultCard: MaterialCardView
    abstract val resultAppBar: AppBarLayout
    abstract val amountItem: ItemTitleWithValue
    abstract val sourceAccountLayout: TransferAccountLayout
    abstract val targetAccountLayout: TransferAccountLayout
    abstract val actionButtonsBinding: TransferSummaryActionButtonsContainerBinding
    abstract val infoBox: InfoBox?
    abstract val scrollView: ScrollView
    abstract val loadingBar: ContentLoadingProgressBar

    /**
     * The print button is shown and wired only when the presenter allows printing. Otherwise it
     * keeps its layout visibility and gets no listener.
     */
    private fun bindPrintButton() {
        if (presenter.canPrint()) {
            with(actionButtonsBinding.resultPrintButton) {
                setVisibility(View.VISIBLE)
                setOnClickListener { presenter.onPrintClicked() }
            }
        }
    }

    private fun bindShareButton() {
        if (presenter.canShare()) {
            with(actionButtonsBinding.resultShareButton) {
                setVisibility(View.VISIBLE)
                setOnClickListener { presenter.onShareClicked() }
            }
        }
    }

    /**
     * The button always gets the finish label, whatever the action does. Both success paths use it
     * to run the presenter's modal action.
     */
    private fun bindModalButton(function: () -> Unit) {
        with(actionButtonsBinding.resultActionButton) {
            setVisibility(View.VISIBLE)
            val titleButton = getString(R.string.transfer_summary_finish_button)
            text = titleButton
            contentDescription = titleButton
            setOnClickListener {
                function()
            }
        }
    }

    /**
     * The link opens in a web view through resultLauncher, so returning from it reaches
     * pendingAction.
     */
    private fun bindLinkButton(linkUrl: String) {
        with(actionButtonsBinding.resultLinkButton) {
            setVisibility(View.VISIBLE)
            val titleButton = getString(R.string.transfer_summary_link_button)
            text = titleButton
            contentDescription = titleButton
            setOnClickListener {
                openWebView(linkUrl)
            }
        }
    }

    /**
     * The information text is shown only when its interpreted text is non-empty. An empty message
     * leaves the view in its layout state.
     */
    private fun showResultInformation(messageType: TransferTypeSuccessMessage) {
        messageType.information.interpret(this).let { resultInformation ->
            if (resultInformation.isNotEmpty()) {
                with(actionButtonsBinding.resultInformationDetail) {
                    setVisibility(View.VISIBLE)
                    text = resultInformation
                }
            }
        }
    }

    private fun openWebView(linkUrl: String) {
        openWebView(
            linkUrl,
            type = WebViewType.STATELESS_WEB_VIEW_HEADER,
            resultLauncher = resultLauncher
        )
    }

    //region Contract
    override fun bindActions() {
        // The validate button is disabled before the presenter is told. Repeated taps cannot
        // validate twice until setValidateClickable(true) is called.
        validateButton.setOnDebouncedClickListener {
            setValidateClickable(false)
            presenter.onValidateClicked()
        }
        depositButton?.setOnDebouncedClickListener {
            presenter.onDepositClicked()
        }
    }

    override fun shareTransferDetails(transfer: Transfer, template: String?) {
        // Nothing is shared when the template is null or the activity is already finishing. The
        // title carries the transfer reference and the short execution date, which may be null.
        template?.takeIf { isFinishing.not() }
            ?.also {
                shareText(
                    stringFactoryOf(
                        R.string.transfer_share_details_title,
                        transfer.reference.id,
                        transfer.executionDate?.toShortDate()
                    ),
                    transfer.toShareText(it)
                )
            }
    }

    override fun shareTransferSummary(transfer: Transfer) {
        shareTextWithSubject(
            this,
            stringFactoryOf(R.string.transfer_share_summary_title),
            stringFactoryOf(R.string.transfer_share_summary_subject),
            stringFactoryOf(R.string.transfer_share_summary_message, transfer.amount.formatted())
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        // The default result is RESULT_CANCELED, so leaving the screen any other way tells the
        // caller nothing happened.
        setResult(Activity.RESULT_CANCELED, intent)
        setupToolbar(true)
    }

    override fun setValidateClickable(isClickable: Boolean) {
        validateButton.run {
            // Clickable and enabled are set together, so the button both ignores taps and looks
            // disabled.
            this.setClickable(isClickable)
            this.setEnabled(isClickable)
        }
    }

    override fun updateValidateButton(
        textButton: Int,
        displayValidateButton: Boolean,
        enableValidateButton: Boolean,
        displayDepositButton: Boolean
    ) {
        validateButton.run {
            setText(textButton)
            setVisibility(if (displayValidateButton) View.VISIBLE else View.GONE)
            setEnabled(enableValidateButton)
        }
        // The info box is shown only when the validate button is visible but disabled. For
        // example, display=true with enable=false shows it, and display=false hides it whatever
        // enable is.
        infoBox?.setVisibility(if (displayValidateButton && enableValidateButton.not()) View.VISIBLE else View.GONE)
        depositButton?.setVisibility(if (displayDepositButton) View.VISIBLE else View.GONE)
    }

    override fun showSourceAccount(account: TransferAccount) {
        sourceAccountLayout.run {

            // Internal accounts show their label as the account number and their name as the
            // label. External ones show the name as a user name and carry the pro flag.
            if (account.isInternal) {
                setAccountNumber(account.label)
                setLabelName(account.name)
            } else {
                setUserName(account.name)
                setIsPro(account.isPro)
            }

            val formattedAccountNumber = when {
                account.isInternal -> account.identifier
                else -> formatExternalIdentifier(account)
            }

            // An external account with a non-empty label shows the label and the formatted
            // identifier joined by transfer_account_id_format. With an empty label, it shows the
            // formatted identifier alone.
            if (account.isInternal) {
                setId(formattedAccountNumber)
            } else {
                if (account.label.isEmpty()) {
                    setId(formattedAccountNumber)
                } else {
                    setId(
                        getString(
                            R.string.transfer_account_id_format,
                            account.label,
                            formattedAccountNumber
                        )
                    )
                }
            }
        }
    }

    override fun showBeneficiaryAccount(account: TransferAccount) {
        targetAccountLayout.run {
            setUserName(account.name)
            setIsPro(account.isPro)

            // The internal and external views are mutually exclusive. An internal beneficiary
            // hides accountId and shows accountNumber and labelName, and an external one does the
            // opposite.
            accountId.setVisibility(if (account.isInternal.not()) View.VISIBLE else View.GONE)
            accountNumber.setVisibility(if (account.isInternal) View.VISIBLE else View.GONE)
            labelName.setVisibility(if (account.isInternal) View.VISIBLE else View.GONE)

            // Both texts are set even when their views are hidden, so they are never left stale.
            accountNumber.setText(account.identifier)
            labelName.setText(account.label)

            if (account.isInternal) {
                userName.setTextAppearance(R.style.TransferAccountUserNameInternal)
            } else {
                userName.setTextAppearance(R.style.TransferAccountUserNameExternal)

                // Non-internal beneficiaries are formatted by type, as the source account is.
                // Internal beneficiaries never get setId and show accountNumber and labelName
                // instead.
                val formattedAccountNumber = formatExternalIdentifier(account)

                if (account.label.isEmpty()) {
                    setId(formattedAccountNumber)
                } else {
                    setId(getString(R.string.transfer_account_id_format, account.label, formattedAccountNumber))
                }
            }
        }
    }

    /** An external account's identifier, formatted by type: IBAN, then phone number, else as is. */
    private fun formatExternalIdentifier(account: TransferAccount) = when {
        account.isIban -> TextFormatterFactory.ibanFormatter()
            .format(account.identifier)
        account.isPhoneNumber -> PhoneNumberFormatter.format(account.identifier)
        else -> TextFormatterFactory.defaultFormatter()
            .format(account.identifier)
    }

    override fun showAmount(amount: Amount) {
        amountItem.setValue(amount.formatted())
    }

    override fun showSourceBank(
        bankName: String,
        bankColorLeft: Int,
        bankColorRight: Int
    ) {
        sourceAccountLayout.run {
            setBank(
                bankName,
                bankColorLeft,
                bankColorRight
            )
        }
    }

    override fun showTargetBank(
        bankName: String,
        bankColorLeft: Int,
        bankColorRight: Int
    ) {
        targetAccountLayout.run {
            setBank(
                bankName,
                bankColorLeft,
                bankColorRight
            )
        }
    }
    //endregion

    //region Loading
    override fun showLoading(message: Int) {
        // Every content view is hidden while loading. The app bar is made INVISIBLE instead of
        // GONE, so it keeps its space.
        scrollView.setVisibility(View.GONE)
        validateButton.setVisibility(View.GONE)
        depositButton?.setVisibility(View.GONE)
        detailCard.setVisibility(View.GONE)
        resultAppBar.setVisibility(View.INVISIBLE)
        loadingBar.showWithMessage(message)
    }
    //endregion

    //region Error
    override fun showTransferError(
        message: String,
        messageInt: Int?,
        action: () -> Unit,
        transferIsEditable: Boolean
    ) {
        // An editable transfer gets an edit button, and any other transfer gets the finish button.
        // The action passed in runs either way.
        val messageButton: Int = if (transferIsEditable) {
            R.string.transfer_summary_edit_button
        } else {
            R.string.transfer_summary_finish_button
        }
        // A string resource in messageInt takes precedence over the raw message. The trailing
        // block reveals the result card and wires the single action button.
        loadingBar.showError(
            titleMessage = getString(R.string.transfer_summary_error_title),
            subMessage = messageInt?.let { getString(it) } ?: message
        ) {
            resultCard.run { setVisibility(View.VISIBLE) }
            actionButtonsBinding.resultActionButton.run {
                setVisibility(View.VISIBLE)
                val titleButton = getString(messageButton)
                text = titleButton
                contentDescription = titleButton
                setOnClickListener {
                    action()
                }
            }
        }
    }

    /**
     * An error is still reported as RESULT_OK. The caller tells it apart from success by the
     * RESULT_ERROR value of the summary result extra.
     */
    override fun finishWithError() {
        intent.putExtra(
            "TRANSFER_INTENT_SUMMARY_RESULT",
            "TRANSFER_INTENT_SUMMARY_RESULT_ERROR"
        )
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
    //endregion

    //region Success
    override fun showTransferSuccess(messageType: TransferTypeSuccessMessage, modalAction: () -> Unit) {
        loadingBar.showSuccess(
            titleMessage = messageType.title.interpret(this),
            subMessage = messageType.description.interpret(this).toSpannedString()
        ) {
            resultCard.run { setVisibility(View.VISIBLE) }
            bindModalButton(modalAction)
            bindPrintButton()
            bindShareButton()
            showResultInformation(messageType)
        }
    }

    override fun showRevolvingCreditSuccess(
        messageType: TransferTypeSuccessMessage,
        modalAction: () -> Unit,
        linkUrl: String
    ) {
        // The modal action is kept so that it runs when the web view opened from the link button
        // returns through resultLauncher.
        pendingAction = modalAction
        loadingBar.showSuccess(
            titleMessage = messageType.title.interpret(this),
            subMessage = messageType.description.interpret(this).toSpannedString()
        ) {
            resultCard.run { setVisibility(View.VISIBLE) }
            bindModalButton(modalAction)
            bindLinkButton(linkUrl)
            showResultInformation(messageType)
        }
    }

    override fun finishSummaryWithSuccessTransfer(transferId: String?, displayInAppReview: Boolean) {
        intent.putExtra(
            "TRANSFER_INTENT_SUMMARY_RESULT",
            "TRANSFER_INTENT_SUMMARY_RESULT_SUCCESS"
        )
        // The new transfer reference is added only when an id is given. With a null id, only the
        // success extra is sent.
        transferId?.let {
            intent.putExtra(
                "TRANSFER_INTENT_NEW_TRANSFER_ACTION_REF",
                transferId
            )
        }
        setResult(Activity.RESULT_OK, intent)
        // With the in-app review requested, finish waits for the review callback. Otherwise the
        // screen closes at once.
        if (displayInAppReview) {
            appUserReview.requestReview(this) {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun closeScreen() {
        finish()
    }

    override fun onCloseRequested() {
        presenter.onDismissed()
    }
//endregion

    override fun onEditRequested() {
        presenter.edit()
    }

    override fun onRetryRequested() {
        presenter.retry()
    }

    companion object
}
