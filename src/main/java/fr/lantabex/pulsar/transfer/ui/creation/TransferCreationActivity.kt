/*
 * Acts as the view half of the transfer creation screen. It inflates the layout, hands the account
 * id and debtor flag from the launching intent to the injected presenter, and then mostly carries
 * out presenter commands by changing visibility, text, errors and enabled state on the bound
 * widgets. User actions flow the other way: click, focus and text listeners wired in initializeUi
 * call back into the presenter or into hooks such as onValidateClicked and onAmountFormatted.
 * Every widget property resolves through the lazily created binding. Navigation to other screens
 * goes through NavigationHelper, using launchers held by the base activity.
 */
package fr.lantabex.pulsar.transfer.ui.creation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ScrollView
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferCreationBinding
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseActivity
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout
import fr.lantabex.pulsar.ui.utils.getColorFromAttr
import fr.lantabex.pulsar.ui.utils.getDrawableCompat
import fr.lantabex.pulsar.ui.utils.setOnDebouncedClickListener
import org.koin.android.ext.android.inject

/**
 * Creation Transfer Activity
 */
internal class TransferCreationActivity :
    TransferCreationBaseActivity<TransferCreationContract.View, TransferCreationContract.Presenter>(),
    TransferCreationContract.View {

    /**
     * Resolved from Koin on first access; the base activity is generic over this presenter type.
     */
    override val presenter by inject<TransferCreationContract.Presenter>()

    /**
     * Latches to true on the first text change in the amount field after initializeUi registers
     * the watcher; nothing shown sets it back to false.
     */
    private var amountChanged = false

    /**
     * Inflated once, on first use; NONE mode skips locking, so the first access must not race
     * across threads.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { TransferCreationBinding.inflate(layoutInflater) }

    /**
     * These three overrides expose widgets to the base activity; each one reads through binding,
     * so touching any of them also triggers inflation if it has not happened yet.
     */
    override val transferAmountEditTextLayout: AmountTransferEditTextLayout by lazy {
        binding.content.transferAmountLayout
    }

    override val transferContentReadyLayout: ScrollView by lazy {
        binding.transferContentReady
    }

    override val buttonValidate: MaterialButton by lazy {
        binding.content.buttonValidateTransferSpecifications
    }

    /**
     * Attaches the inflated root, reports the page view with a fixed tag, then configures the
     * system bars.
     */
    override fun setUpContentView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        tagManager.trackPage("virements_application_Pageload_virement-1.1-saisie")
        setupSystemBars(true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Base setup runs first, then the screen state is reset before the presenter starts, so
        // the presenter's first callbacks land on a reset screen.
        super.initView(savedInstanceState)
        resetState()
        // The flag is true only on a fresh launch; when the activity is recreated from a saved
        // bundle it is false, so the presenter is told not to initialize the use case again.
        presenter.initialize(
            useCaseTransferHasToBeInitialized = savedInstanceState == null,
            accountId = TransferIntentHelper.getAccountId(intent),
            accountIsDebtor = TransferIntentHelper.getAccountIsDebtor(intent)
        )
    }

    /**
     * Same steps as selectDebitAccount, differing only in the presenter call: the keyboard is
     * hidden and the amount field loses focus before the presenter is notified.
     */
    private fun selectCreditAccount() {
        this.hideKeyboard()
        binding.content.transferAmountLayout.transferAmountEditText.removeFocus()
        presenter.onCreditSelected()
    }

    private fun selectDebitAccount() {
        this.hideKeyboard()
        binding.content.transferAmountLayout.transferAmountEditText.removeFocus()
        presenter.onDebitSelected()
    }

    /**
     * The amount goes to the presenter as text instead of being written to the field here, so the
     * presenter decides what the field ends up showing.
     */
    private fun setAmountFromTransfer(transfer: Transfer) {
        presenter.setAmount(transfer.amount.amount.toString())
    }

    /**
     * Setting text on the edit text also fires the TextWatcher registered in initializeUi.
     */
    override fun setTransferAmount(amount: String) {
        binding.content.transferAmountLayout.transferAmountEditText.setText(amount)
    }

    /**
     * Uses the same summary launcher and navigation as openConfirmation.
     */
    override fun openSummary() {
        NavigationHelper.startSummary(this, summaryLauncher)
    }

    /**
     * The result of account selection comes back through the debit account list launcher held by
     * the base activity.
     */
    override fun openAccountSelection() {
        NavigationHelper.startAccountSelection(this, debitAccountListLauncher)
    }

    /**
     * The second argument is passed as true here and in showCreditAccount.
     */
    override fun showDebitAccount(account: TransferAccount) {
        binding.content.accountDebitListTransferButton.bindDebitAccount(account, true)
    }

    override fun showCreditAccount(account: TransferAccount) {
        binding.content.accountCreditListTransferButton.bindCreditAccount(account, true)
    }

    override fun showToaster() {
        binding.transferToasterLoader.showInfo(getString(R.string.transfer_creation_toaster_message))
    }

    override fun hideFrequency() {
        binding.content.transferFrequency.visibility = View.GONE
    }

    override fun hideDates() {
        binding.content.transferStartDate.visibility = View.GONE
        binding.content.transferEndDate.visibility = View.GONE
        binding.content.transferPeriodicity.visibility = View.GONE
    }

    /**
     * Called with the loaded transfer; every listener is wired before the amount is seeded, so the
     * watcher and the formatting callback are already in place when the initial value reaches the
     * presenter.
     */
    override fun initializeUi(transfer: Transfer) {
        with(binding.content.buttonValidateTransferSpecifications) {
            // Debounced, so rapid repeated taps on the specifications button do not trigger
            // several validations; the separate transferValidateButton further down uses a plain
            // click listener.
            setOnDebouncedClickListener { onValidateClicked() }
        }
        // Runs after the edit text has reformatted its content.
        binding.content.transferAmountLayout.transferAmountEditText.setFunctionToBeCalledWhenTextFormatted { onAmountFormatted() }

        binding.content.transferAmountLayout.transferAmountEditText.setOnFocusChangeListener { _, hasFocus ->
            onAmountFocusChanged(hasFocus)
        }

        binding.content.transferAmountLayout.transferAmountEditText.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* no-op */
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { /* no-op */
            }

            // Sets the flag on the first change; later changes leave it true.
            override fun afterTextChanged(editable: Editable?) {
                val input = editable.toString()
                if (!amountChanged) {
                    amountChanged = true
                }
            }
        })

        binding.content.transferAmountLayout.transferAmountEditText.background =
            getDrawableCompat(R.drawable.transfer_amount_background)

        binding.content.accountDebitListTransferButton.setOnClickListener { selectDebitAccount() }
        binding.content.accountCreditListTransferButton.setOnClickListener { selectCreditAccount() }
        binding.content.transferDetailLayout.setOnClickListener { presenter.onDetailClicked() }

        // Seeded only after all the listeners above are attached.
        setAmountFromTransfer(transfer)

        binding.content.transferValidateButton.setOnClickListener { presenter.onTransferValidateClicked() }
    }

    /**
     * Shows the error on the debit button, then scrolls to the button's x and y, which View
     * measures relative to the button's parent.
     */
    override fun showDebitError(message: String) {
        binding.content.accountDebitListTransferButton.setError(message)
        binding.transferContentReady.smoothScrollTo(
            binding.content.accountDebitListTransferButton.x.toInt(),
            binding.content.accountDebitListTransferButton.y.toInt()
        )
    }

    override fun showCreditLabels() {
        binding.content.transferLabelCredit.visibility = View.VISIBLE
        binding.content.transferLabelCreditReference.visibility = View.VISIBLE
    }

    override fun setCreditReference(label: String) {
        binding.content.transferLabelCreditReference.value = label
    }

    /**
     * Inserts the title into the creation template, cuts the result to the configured maximum
     * length, then trims both ends. Trimming after the cut drops a space left at the cut point:
     * with a limit of 3, "ab cd" is cut to "ab " and then trimmed to "ab".
     */
    override fun formatTitle(title: String): String =
        getString(R.string.transfer_creation_title, title)
            .take(resources.getInteger(R.integer.transfer_title_max_length))
            .trim()

    /**
     * Periodic layout: the start date, end date and periodicity rows are all shown, and the start
     * row gets the start-date title; setStartDate is the single-date counterpart.
     */
    override fun showDates(dateStart: String, dateEnd: String) {
        binding.content.transferStartDate.visibility = View.VISIBLE
        binding.content.transferStartDate.title = getString(R.string.transfer_start_date_title)
        binding.content.transferStartDate.value = dateStart
        binding.content.transferEndDate.visibility = View.VISIBLE
        binding.content.transferEndDate.value = dateEnd
        binding.content.transferPeriodicity.visibility = View.VISIBLE
    }

    /**
     * Lock and unlock both hide the edition image; they differ in the validate button's enabled
     * state, the text colour and the label, and only unlock also sets the debit label title. Only
     * showEdition makes the image visible.
     */
    override fun lockEdition() {
        binding.content.transferEditionImage.visibility = View.GONE
        binding.content.transferValidateButton.isEnabled = false
        binding.content.transferEditionText.setTextColor(getColorFromAttr(android.R.attr.textColorSecondary))
        binding.content.transferEditionText.setText(getString(R.string.transfer_edition_label))
    }

    /**
     * The message goes into the field's explanation with the error colour attribute, then
     * onFieldError runs; resetFields clears the explanation again.
     */
    override fun showStartDateError(message: String) {
        binding.content.transferStartDate.explanation = message
        binding.content.transferStartDate.explanationColor = R.attr.transferErrorColor
        onFieldError()
    }

    override fun unlockEdition() {
        binding.content.transferEditionImage.visibility = View.GONE
        binding.content.transferValidateButton.isEnabled = true
        binding.content.transferEditionText.setTextColor(getColorFromAttr(android.R.attr.textColorPrimary))
        binding.content.transferEditionText.setText(getString(R.string.transfer_edition_unlocked_label))
        binding.content.transferLabelDebit.title = getString(R.string.transfer_label_debit_title)
    }

    override fun setPeriodicity(periodicity: String) {
        binding.content.transferPeriodicity.value = periodicity
    }

    override fun showCreditError(message: String) {
        binding.content.accountCreditListTransferButton.setError(message)
        binding.transferContentReady.smoothScrollTo(
            binding.content.accountCreditListTransferButton.x.toInt(),
            binding.content.accountCreditListTransferButton.y.toInt()
        )
    }

    /**
     * Applies the same cut-and-trim as formatTitle, but to the raw title without the template.
     */
    override fun trimTitle(title: String): String {
        return title.take(resources.getInteger(R.integer.transfer_title_max_length)).trim()
    }

    /**
     * frequency is a string resource id, resolved here to its text.
     */
    override fun showFrequency(frequency: Int) {
        binding.content.transferFrequency.visibility = View.VISIBLE
        binding.content.transferFrequency.value = getString(frequency)
    }

    /**
     * Hides the content and shows the loader, so only one of them is visible.
     */
    override fun showLoader() {
        binding.transferContentReady.visibility = View.GONE
        binding.transferLoader.show()
    }

    override fun hideCreditLabels() {
        binding.content.transferLabelCredit.visibility = View.GONE
        binding.content.transferLabelCreditReference.visibility = View.GONE
    }

    override fun hideLoader() {
        // The content reappears only in the callback given to hide, so it becomes visible once the
        // loader finishes hiding rather than at once.
        binding.transferLoader.hide {
            binding.transferContentReady.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the account errors, this one also focuses the amount field and scrolls to its x with
     * y fixed at 0, which is the top of the scroll content.
     */
    override fun showAmountError(message: String) {
        binding.content.transferAmountLayout.setTransferAmountError(message)
        binding.content.transferAmountLayout.transferAmountEditText.requestFocus()
        binding.transferContentReady.smoothScrollTo(
            binding.content.transferAmountLayout.transferAmountEditText.x.toInt(),
            0
        )
    }

    /**
     * Delegates to resetState, the same step initView runs before the presenter is initialized.
     */
    override fun resetScreen() {
        resetState()
    }

    override fun getLabel(titleId: Int): String {
        return getString(titleId)
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden label takes up no space.
     */
    override fun setDebitLabelVisibility(isTransferLabelDebitVisible: Boolean) {
        binding.content.transferLabelDebit.visibility =
            if (isTransferLabelDebitVisible) View.VISIBLE else View.GONE
    }

    override fun openCreditAccountList() {
        NavigationHelper.startCreditAccountList(this, creditAccountLauncher)
    }

    /**
     * The message appears on the periodicity field, not on transferFrequency, using the same error
     * colour and onFieldError hook as showStartDateError.
     */
    override fun showFrequencyError(message: String) {
        binding.content.transferPeriodicity.explanation = message
        binding.content.transferPeriodicity.explanationColor = R.attr.transferErrorColor
        onFieldError()
    }

    /**
     * Clears every error this view can set: both account button errors, the amount error (by
     * passing null), and the explanations on the start date, end date, frequency and periodicity
     * fields.
     */
    override fun resetFields() {
        binding.content.accountDebitListTransferButton.clearError()
        binding.content.accountCreditListTransferButton.clearError()
        binding.content.transferAmountLayout.setTransferAmountError(null)
        binding.content.transferStartDate.clearExplanation()
        binding.content.transferEndDate.clearExplanation()
        binding.content.transferFrequency.clearExplanation()
        binding.content.transferPeriodicity.clearExplanation()
    }

    override fun setCreditLabel(label: String) {
        binding.content.transferLabelCredit.value = label
    }

    override fun setDebitLabel(label: String) {
        binding.content.transferLabelDebit.value = label
    }

    override fun openAccountDetails() {
        NavigationHelper.startAccountDetails(this, creationDetailLauncher)
    }

    /**
     * Unlike formatTitle, the debit title is neither cut nor trimmed.
     */
    override fun formatDebitTitle(title: String): String {
        return getString(R.string.transfer_creation_debit_title, title)
    }

    override fun hideToaster() {
        binding.transferToasterLoader.dismiss()
    }

    /**
     * Same navigation and launcher as openSummary.
     */
    override fun openConfirmation() {
        NavigationHelper.startSummary(this, summaryLauncher)
    }

    override fun showEdition() {
        binding.content.transferEditionImage.visibility = View.VISIBLE
        binding.content.transferValidateButton.isEnabled = true
        binding.content.transferEditionText.setTextColor(getColorFromAttr(android.R.attr.textColorPrimary))
        binding.content.transferEditionText.setText(getString(R.string.transfer_edition_label))
    }

    /**
     * Single-date layout: only the start row is shown, with the plain date title instead of the
     * start-date title used by showDates, and the end date and periodicity rows are hidden.
     */
    override fun setStartDate(date: String) {
        binding.content.transferStartDate.visibility = View.VISIBLE
        binding.content.transferStartDate.title = getString(R.string.transfer_date_title)
        binding.content.transferStartDate.value = date

        binding.content.transferEndDate.visibility = View.GONE

        binding.content.transferPeriodicity.visibility = View.GONE
    }
}
