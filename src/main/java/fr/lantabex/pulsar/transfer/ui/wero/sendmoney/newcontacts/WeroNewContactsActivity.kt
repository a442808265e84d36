/*
 * Screen where the user types a new Wero contact, either an e-mail address or a phone number with
 * a country code, and submits it. Every edit goes to the view model. Its states enable the submit
 * button or set up the form. Its effects either close the screen with RESULT_OK or open a dialog
 * that offers to clear the input or leave. The input mode is read from an intent extra and passed
 * to the view model before it is asked for the contact type. Backing out returns RESULT_CANCELED.
 */
package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.newcontacts

import android.app.Activity
import android.os.Bundle
import android.text.InputFilter

import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener

import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferWeroNewContactBinding
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.addInputFilter
import fr.lantabex.pulsar.ui.utils.bindScroll
import fr.lantabex.pulsar.ui.utils.simpleModalDialog
import fr.lantabex.pulsar.ui.widget.country.CountryCodePicker

import org.koin.androidx.viewmodel.ext.android.viewModel

internal class WeroNewContactsActivity : MviActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the binding must only be touched from the main
     * thread.
     */
    private val binding: TransferWeroNewContactBinding by lazy(LazyThreadSafetyMode.NONE) {
        TransferWeroNewContactBinding.inflate(layoutInflater)
    }

    private val viewModel: WeroNewContactsViewModel by viewModel()

    private val menuRes: Int = R.menu.a

    override val menuResId: Int? get() = menuRes

    override fun onNavigateBack() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setupToolbar()

        // Hands over the input mode first, then asks for the contact type, whose AddContactType
        // state drives configureForm.
        viewModel.setWithEmailInput(isWithEmailInput())
        viewModel.updateAddContactType()

        binding.apply {
            bindScroll(dock, scrollView)

            // The dialling code is prefixed to the typed digits: with code 33 and 612345678 typed,
            // the view model receives 33612345678.
            phoneField.addTextChangedListener(
                afterTextChanged = { input ->
                    val s = input.toString()
                    viewModel.onContactChanged(countryPicker.selectedCountryPhoneCode + s)
                }
            )

            emailField.addTextChangedListener(
                afterTextChanged = { input ->
                    val s = input.toString()
                    viewModel.onContactChanged(s)
                },
            )
        }

        // WeroEligible ends the screen with success. WeroIneligible keeps the user here behind a
        // dialog.
        observeEffect(viewModel) { effect ->
            when (effect) {
                is WeroNewContactsEffect.WeroEligible -> finishWithResult()
                is WeroNewContactsEffect.WeroIneligible -> showContactMissingDialog(effect.buttonLabel)
            }
        }

        // configureForm runs on every AddContactType state and re-installs the listeners each
        // time.
        observeState(viewModel) { state ->
            when (state) {
                is WeroNewContactsState.ShowContent -> setSubmitEnabled(state.canValidateForm)
                is WeroNewContactsState.AddContactType -> configureForm(state.title)
            }
        }
        // Tracked only after both observers are registered.
        viewModel.trackPageLoad()
    }

    private fun finishWithResult() {
        // Returns the launching intent unchanged as the result data.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun setSubmitEnabled(enable: Boolean) {
        binding.submitButton.isEnabled = enable
    }

    // The caller decides whether the contact is entered by e-mail or by phone number.
    private fun isWithEmailInput(): Boolean =
        intent.getBooleanExtra("TRANSFER_WERO_IS_WITH_EMAIL_INPUT", false)

    /**
     * Shown after a submit that was not eligible, while the submit button is still loading. The
     * major button clears the field for the current mode and the view model's contact, then
     * restores the button. The minor button finishes without setting a result, so the caller gets
     * the default RESULT_CANCELED. Cancelling keeps the typed text and only stops loading.
     */
    private fun showContactMissingDialog(buttonLabel: StringFactory) {
        tagManager.trackPage("virements_application_Pageload_virements_wero_saisienouveaucontactabsentannuaire")
        simpleModalDialog(
            title = getString(R.string.Q5),
            description = getString(R.string.P5),
            dialogButtons = DialogButtons.MajorMinor(
                majorLabel = buttonLabel.interpret(this),
                onMajorClickListener = {
                    if (isWithEmailInput()) {
                        binding.emailField.text?.clear()
                    } else {
                        binding.phoneField.text?.clear()
                    }
                    viewModel.clearContact()
                    binding.submitButton.stopLoading(R.string.q)
                    it.dismiss()
                },
                minorLabel = getString(R.string.w),
                onMinorClickListener = {
                    finish()
                },
            ),
            onCancel = { binding.submitButton.stopLoading(R.string.q) },
        ).show()
    }

    private fun configureForm(titleText: StringFactory) {
        binding.apply {
            titleLabel.text = titleText.interpret(this@WeroNewContactsActivity)
            // The country picker and phone field appear only in phone mode. The e-mail field
            // appears only in e-mail mode.
            countryPicker.isVisible = isWithEmailInput().not()
            countryPicker.configure(true, true)
            countryPicker.setOnChangedCountry(
                object : CountryCodePicker.ChangedCountryListener {
                    override fun onCountryChanged() {
                        // Clearing fires the phone listener with empty text, so the view model
                        // then receives the new code alone.
                        phoneField.text?.clear()
                        phoneField.addInputFilter(InputFilter.LengthFilter(MAX_PHONE_NUMBER_LENGTH))
                    }
                },
            )
            phoneFieldInputLayout.isVisible = isWithEmailInput().not()
            emailFieldInputLayout.isVisible = isWithEmailInput()

            // Loading stays on until the dialog stops it or the screen finishes.
            submitButton.setOnClickListener {
                submitButton.startLoading()
                hideKeyboard()
                viewModel.trackClick()
                viewModel.onFormValidated()
            }
        }
    }

    companion object {

        /**
         * Character cap for the phone field, applied whenever the country changes.
         */
        @Suppress("MagicNumber")
        private const val MAX_PHONE_NUMBER_LENGTH = 13

    }
}
