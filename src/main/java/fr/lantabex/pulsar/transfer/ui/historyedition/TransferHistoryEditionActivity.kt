/*
 * Shows the edit screen for one transfer from the history and forwards each user action to the
 * injected presenter, which answers through the View methods here. The presenter chooses the mode.
 * showTransfer sets up the amount field and a disabled valid button, and showDelayedTransfer or
 * showStandingTransfer binds the single date field to the start date or the end date and to its
 * picker. Amount edits are reformatted and passed on at every change. The loader then shows
 * progress, success or error, and the result sent back to the caller stays CANCELED unless
 * returnWithReload runs.
 */
package fr.lantabex.pulsar.transfer.ui.historyedition

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.utils.date.MinimumDateValidator
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.sdk.utils.date.toEpochMillis
import fr.lantabex.pulsar.sdk.utils.date.toLocalDateTime
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orZero
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferHistoryEditionBinding
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils
import fr.lantabex.pulsar.ui.utils.setClearEndIcon
import java.time.LocalDateTime
import org.koin.android.ext.android.inject

/**
 * Screen side of TransferHistoryEditionContract; the presenter and EditTextUtils come from Koin.
 */
internal class TransferHistoryEditionActivity : MvpActivity<TransferHistoryEditionContract.View, TransferHistoryEditionContract.Presenter>(), TransferHistoryEditionContract.View {

    /**
     * Inflated on first access, which is setContentView in initView; NONE is enough because views
     * are only touched on the main thread.
     */
    private val binding: TransferHistoryEditionBinding by lazy(LazyThreadSafetyMode.NONE) {
        TransferHistoryEditionBinding.inflate(layoutInflater)
    }

    private val editTextUtils: EditTextUtils by inject()

    override val presenter: TransferHistoryEditionContract.Presenter by inject()

    /**
     * Cached button state so setValidButtonEnabled can skip redundant view updates; it starts
     * false to match the button that showTransfer disables.
     */
    private var validButtonEnabled: Boolean = false

    //
    // Activity lifecycle
    //

    override fun initView(savedInstanceState: Bundle?) {
        tagManager.trackPage("virements_application_Pageload_modificationvirement")
        setContentView(binding.root)
        // Defaults the result to CANCELED so that back navigation or closeActivity report no
        // change; only returnWithReload replaces it with OK.
        setResult(Activity.RESULT_CANCELED, intent)
        setupToolbar(true)
    }

    //
    // MVP
    //
    override fun setValidButtonEnabled(enable: Boolean) {
        // update only if changed
        if (validButtonEnabled != enable) {
            // Both flags are set so a disabled button neither looks active nor receives clicks.
            with(binding.transferHistoryEditionValidButton) {
                this.isEnabled = enable
                this.isClickable = enable
            }
        }
        validButtonEnabled = enable
    }

    override fun showTransferLoading(transferId: String) {
        // Progress Bar
        binding.loader.setCpTitle(
            getString(R.string.transfer_history_edition_loading, transferId)
        )

        with(binding) {
            transferHistoryEditionButtonContainer.visibility = View.GONE
            // Inputs and buttons stay hidden while loading; the error path's action button is what
            // brings the inputs back.
            setInputsVisible(false)
        }
    }

    override fun setAmount(amount: String) {
        binding.editTextTransferEditionAmount.setText(amount)
    }

    override fun showDelayedTransfer(transfer: Transfer) {
        // date input hint and clear action
        binding.inputLayoutTransferEditionDate.hint = getString(R.string.transfer_history_edition_date_hint)
        // The clear icon empties the field and reports a null start date, so the presenter learns
        // the date was removed.
        binding.inputLayoutTransferEditionDate.setClearEndIcon { view: EditText? ->
            view?.setText("")
            presenter.onStartDateChanged(date = null)
        }

        binding.editTextTransferEditionDate.apply {
            // A transfer without a start date shows an empty field rather than a placeholder date.
            text = transfer.startDate?.toDisplayDate() ?: ""
            setOnClickListener(::onDelayedDateClick)
        }
    }

    override fun openStartDatePicker(date: LocalDateTime) {
        hideKeyboard()

        // The picker uses the current moment for its opening month, first month and minimum day,
        // so the user cannot pick a past day.
        val today = LocalDateTime.now()
        // CalendarConstraints
        val constraintsBuilder = CalendarConstraints.Builder()
            // open the picker at today
            .setOpenAt(today.toEpochMillis())
            // first reachable month is the current one
            .setStart(today.toEpochMillis())
            // today is the minimum date
            .setValidator(MinimumDateValidator(today))
            .build()

        // create picker
        val picker = MaterialDatePicker.Builder.datePicker()
            // preselect the given date
            .setSelection(date.toEpochMillis())
            .setCalendarConstraints(constraintsBuilder)
            .build()

        // The picker returns its selection as epoch millis; it is converted back before reaching
        // the presenter, which decides what the field then shows. The dialog is shown with a null
        // tag, so every call adds a new fragment.
        picker.addOnPositiveButtonClickListener {
            presenter.onStartDateChanged(date = it.toLocalDateTime())
        }
        // show the picker
        picker.show(supportFragmentManager, null)
    }

    override fun showStandingTransfer(transfer: Transfer) {
        // date input hint and clear action
        binding.inputLayoutTransferEditionDate.hint = getString(R.string.transfer_history_edition_end_date_hint)
        // Same as the delayed case, but the clear icon reports a null end date instead.
        binding.inputLayoutTransferEditionDate.setClearEndIcon { view: EditText? ->
            view?.setText("")
            presenter.onEndDateChanged(date = null)
        }

        binding.editTextTransferEditionDate.apply {
            // Standing transfers edit their end date; the field is left empty when there is none.
            text = transfer.endDate?.toDisplayDate() ?: ""
            setOnClickListener(::onStandingDateClick)
        }
    }

    /**
     * Same constraints as openStartDatePicker; only the presenter callback differs, reporting an
     * end date.
     */
    override fun openEndDatePicker(date: LocalDateTime) {
        hideKeyboard()

        val today = LocalDateTime.now()
        // CalendarConstraints
        val constraintsBuilder = CalendarConstraints.Builder()
            // open the picker at today
            .setOpenAt(today.toEpochMillis())
            // first reachable month is the current one
            .setStart(today.toEpochMillis())
            // today is the minimum date
            .setValidator(MinimumDateValidator(today))
            .build()

        // create picker
        val picker = MaterialDatePicker.Builder.datePicker()
            // preselect the given date
            .setSelection(date.toEpochMillis())
            .setCalendarConstraints(constraintsBuilder)
            .build()

        picker.addOnPositiveButtonClickListener {
            presenter.onEndDateChanged(date = it.toLocalDateTime())
        }
        // show the picker
        picker.show(supportFragmentManager, null)
    }

    override fun showTransfer(transfer: Transfer) {
        // valid button, disabled until a change is made
        binding.transferHistoryEditionValidButton.setOnClickListener(::onValidButtonClick)
        binding.transferHistoryEditionValidButton.isEnabled = false
        binding.transferHistoryEditionValidButton.isClickable = false

        with(binding.editTextTransferEditionAmount) {
            this.visibility = View.VISIBLE
            // update amount
            val isAmountEditable = presenter.isAmountEditable()
            // When editable, the amount field is enabled and focused and gets a clear icon;
            // otherwise the whole layout is disabled but still shows the amount.
            if (isAmountEditable) {
                binding.inputLayoutTransferEditionAmount.isEnabled = true
                this.requestFocus()
                binding.inputLayoutTransferEditionAmount.setClearEndIcon()
            } else {
                binding.inputLayoutTransferEditionAmount.isEnabled = false
            }
            // Text is set before the TextWatcher is added, so the initial value does not reach
            // onAmountChanged. The cursor goes to the end, and orZero covers null text.
            this.setText(transfer.amount.formattedWithoutCurrency())
            this.setSelection(text?.length.orZero())

            this.setOnFocusChangeListener(::onAmountFocusChanged)

            // add listener to the amount field to format the rendered value
            this.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // formatAmount may rewrite the field, so the presenter receives the field's
                // current text after formatting, not the raw Editable s.
                override fun afterTextChanged(s: Editable?) {
                    editTextUtils.formatAmount(text, this@with)
                    presenter.onAmountChanged(text.toString())
                }
            })
        }
    }

    override fun clearAmountError() {
        binding.inputLayoutTransferEditionAmount.error = null
    }

    override fun showAmountError(message: String) {
        binding.inputLayoutTransferEditionAmount.error = message
    }

    /**
     * setFormattedDate and setFormattedDateLabel both write the same date field.
     */
    override fun setFormattedDate(dateFormatted: String) {
        binding.editTextTransferEditionDate.text = dateFormatted
    }

    override fun setFormattedDateLabel(dateFormatted: String) {
        binding.editTextTransferEditionDate.text = dateFormatted
    }

    override fun clearDateError() {
        binding.inputLayoutTransferEditionDate.error = null
    }

    override fun showDateError(message: String) {
        binding.inputLayoutTransferEditionDate.error = message
    }

    /**
     * On success, the loader's button reveals the action button, which runs the caller-supplied
     * buttonAction, and hides the valid button so the edit cannot be resubmitted.
     */
    override fun showLoaderSuccess(buttonAction: () -> Unit) {
        // Progress Bar
        binding.loader.showSuccess(
            title = getString(R.string.transfer_history_edition_success_title),
            buttonText = getString(R.string.transfer_history_edition_success_button),
            buttonAction = {
                with(binding) {
                    transferHistoryEditionButtonContainer.visibility = View.VISIBLE
                    transferHistoryEditionActionButton.visibility = View.VISIBLE
                    binding.transferHistoryEditionActionButton.setOnClickListener {
                        buttonAction()
                    }

                    // hide the valid button
                    transferHistoryEditionValidButton.visibility = View.GONE
                }
            }
        )
    }

    /**
     * Error flow has two steps. The loader's button shows the action button, and pressing that
     * restores the inputs and the valid button and removes the progress bar, so the user can
     * retry.
     */
    override fun showLoaderError(message: String) {
        // Progress Bar
        binding.loader.showError(
            title = getString(R.string.transfer_history_edition_error_title),
            message = message,
            buttonAction = {
                with(binding) {
                    transferHistoryEditionButtonContainer.visibility = View.VISIBLE
                    transferHistoryEditionActionButton.visibility = View.VISIBLE
                    transferHistoryEditionValidButton.visibility = View.GONE
                    binding.transferHistoryEditionActionButton.setOnClickListener {
                        // return to the Edition state
                        setInputsVisible(true)
                        transferHistoryEditionValidButton.visibility = View.VISIBLE
                        transferHistoryEditionActionButton.visibility = View.GONE
                        loader.onRemoveProgressBarClicked()
                    }
                }
            }
        )
    }

    /**
     * The result goes back on the activity's own launch intent, with a TRANSFER_ACTION extra
     * asking the caller to reload the history.
     */
    override fun returnWithReload() {
        // Reload of the History when return with activity result "OK"
        intent.putExtra("TRANSFER_ACTION", "TRANSFER_RELOAD_HISTORY")
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Closes without touching the result, so the caller still gets the CANCELED set in initView.
     */
    override fun closeActivity() {
        closeScreen()
    }

    //
    // Click callbacks
    //

    private fun onValidButtonClick(view: View) {
        presenter.onValidClicked()
    }

    /**
     * Only focus loss is reported, so the presenter can validate the amount once the user leaves
     * the field.
     */
    private fun onAmountFocusChanged(view: View, hasFocus: Boolean) {
        // if focus lost (cursor no more in the editText)
        if (!hasFocus) {
            presenter.onAmountUnfocused()
        }
    }

    private fun onStandingDateClick(view: View) {
        presenter.onStandingDateClicked()
    }

    private fun onDelayedDateClick(view: View) {
        presenter.onDelayedDateClicked()
    }

    //
    // private
    //

    private fun setInputsVisible(isVisible: Boolean) {
        // amount layout
        binding.inputLayoutTransferEditionAmount.visibility = if (isVisible) View.VISIBLE else View.GONE
        // Date layout
        binding.inputLayoutTransferEditionDate.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The keyboard is hidden before finishing so it does not stay open over the previous screen.
     */
    private fun closeScreen() {
        // hide keyboard
        hideKeyboard()
        finish()
    }
}
