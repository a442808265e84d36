/*
 * Base screen of the new-payee form. Each user edit goes to the presenter, which drives the view
 * back through the contract callbacks: country, form visibility, loader, IBAN check and result. At
 * start the presenter is told whether the launching intent carries a prefilled IBAN, then asked to
 * show the current country. A country picked on the selection screen comes back through the result
 * launcher and goes through the same presenter calls. The screen ends by returning the payee's
 * reference, or through the OK button of a result dialog.
 */
package fr.lantabex.pulsar.transfer.ui.common.payeenew

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import fr.lantabex.pulsar.comm.extension.android.showToast
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferPayeeNewBinding
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.formatter.iban.IbanScore
import java.math.BigInteger

/**
 * The new-payee form a brand's screen extends: country (when the brand lets the user choose it,
 * through NavigationKey.TRANSFER_PAYEE_COUNTRY_SELECTION), IBAN, name and owner flag. Once the
 * payee is added, the screen ends with RESULT_OK and its reference under
 * TRANSFER_INTENT_PAYEE_NEW_ACTION_REF.
 */
abstract class TransferNewPayeeBaseActivity :
    MvpActivity<TransferNewPayeeBaseContract.View, TransferNewPayeeBaseContract.Presenter>(),
    TransferNewPayeeBaseContract.View {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { TransferPayeeNewBinding.inflate(layoutInflater) }

    /**
     * Country codes a payee's IBAN may start with, as set by the presenter. While the list is
     * empty, the country is not checked.
     */
    private var allowedCountryCodes: List<String> = emptyList()
    /**
     * Last country code the presenter set, handed to the country selection screen. It is null
     * until the presenter sets one.
     */
    private var currentCountryCode: String? = null

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started. A cancelled selection leaves the country
     * unchanged, and an OK result without data passes null to the presenter.
     */
    private val countryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.selectCountry(result.data?.let(TransferIntentHelper::getPayeeCountryCode))
            presenter.displayCurrentCountryCode()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
        // Each change sends the whole current text, and a null Editable becomes an empty string.
        binding.payeeNewIban.doAfterTextChanged { presenter.setIban(it?.toString().orEmpty()) }
        binding.payeeNewName.doAfterTextChanged { presenter.setPayeeName(it?.toString().orEmpty()) }
        binding.payeeNewOwner.setOnCheckedChangeListener { _, isChecked -> presenter.setOwner(isChecked) }
        binding.payeeNewCountry.setOnClickListener { openCountrySelection() }
        binding.payeeNewValidate.setOnClickListener { presenter.addNewPayee() }
        // Called only after every listener above is set, so values the presenter fills in, such as
        // through showIbanScore, still reach it through those listeners.
        presenter.loadAllowedCountryCodes(TransferIntentHelper.hasPrefilledIban(intent))
        presenter.displayCurrentCountryCode()
    }

    private fun openCountrySelection() {
        navigationRouter.navigate(
            this,
            NavigationKey.TRANSFER_PAYEE_COUNTRY_SELECTION,
            countryLauncher,
            NavigationParameters(navigationParameters = bundleOf(TransferIntentHelper.EXTRA_PAYEE_COUNTRY_CODE to currentCountryCode))
        )
    }

    override fun showNotPrivateInfo() {
        binding.payeeNewNotPrivate.isVisible = true
    }

    override fun setCurrentCountryCode(currentCountryCode: String?) {
        this.currentCountryCode = currentCountryCode
    }

    override fun setCountrySelectionVisible(isVisible: Boolean) {
        binding.payeeNewCountry.isVisible = isVisible
    }

    override fun setCountryLabel(country: String) {
        binding.payeeNewCountry.text = country
    }

    override fun setAllowedCountryCodes(ibanAllowedCountryCodes: List<String>) {
        allowedCountryCodes = ibanAllowedCountryCodes
    }

    override fun setFormVisible(isVisible: Boolean) {
        // The form's new visibility is applied in the callback passed to the loader's hideLoading,
        // not set directly.
        binding.payeeNewLoader.hideLoading { binding.payeeNewForm.isVisible = isVisible }
    }

    override fun showIbanScore(ibanScore: IbanScore) {
        // setText fires the doAfterTextChanged watchers set in initView, so the presenter also
        // receives this IBAN and name through setIban and setPayeeName.
        binding.payeeNewIban.setText(ibanScore.iban)
        binding.payeeNewName.setText(ibanScore.name)
    }

    /**
     * An IBAN is valid when its check digits hold (ISO 13616, modulo 97) and, when the bank gave
     * its list, its country is one a payee may have.
     */
    override fun checkIfIbanIsValid(errorMessage: Int, isInitCheck: Boolean): Boolean {
        // Reads the field itself, not a copy held by the presenter. Whitespace is removed and
        // letters are uppercased, so " fr76 3000 " becomes "FR763000". Empty text then fails the
        // pattern check.
        val iban = binding.payeeNewIban.text?.toString().orEmpty().filterNot(Char::isWhitespace).uppercase()
        val isValid = hasValidCheckDigits(iban) &&
            (allowedCountryCodes.isEmpty() || iban.take(2) in allowedCountryCodes)
        // The field's error is cleared when the IBAN is valid and set to the given message
        // otherwise.
        binding.payeeNewIban.error = if (isValid) null else getString(errorMessage)
        return isValid
    }

    private fun hasValidCheckDigits(iban: String): Boolean {
        // Requires two letters, two check digits, then 11 to 30 letters or digits, for a total
        // length of 15 to 34. Anything else is rejected before the modulo step.
        if (!Regex("[A-Z]{2}\\d{2}[A-Z0-9]{11,30}").matches(iban)) return false
        // The first four characters move to the end, then each letter becomes its two-digit value
        // ('A' - 'A' + 10 = 10, so A is 10, B is 11 and Z is 35), while digits stay as they are.
        val digits = (iban.drop(4) + iban.take(4)).map { if (it.isDigit()) it.toString() else (it - 'A' + 10).toString() }
        // BigInteger is needed because the joined digits can run past 34 characters, too long for
        // a Long. The check passes only when the remainder by 97 is exactly 1.
        return BigInteger(digits.joinToString("")).mod(BigInteger.valueOf(97)) == BigInteger.ONE
    }

    override fun setButtonEnabled(enable: Boolean) {
        binding.payeeNewValidate.isEnabled = enable
    }

    override fun showPayeeReference(reference: String) {
        // The reference goes back to the caller under this literal extra key before the screen
        // closes.
        setResult(Activity.RESULT_OK, Intent().putExtra("TRANSFER_INTENT_PAYEE_NEW_ACTION_REF", reference))
        finish()
    }

    override fun showPayeeAddedWithDelay(
        payeeName: String,
        activationDate: String,
        activationTime: String,
        isOwner: Boolean,
        buttonAction: () -> Unit
    ) {
        // The message takes the payee name, activation date and activation time in that order.
        showResult(
            getString(R.string.transfer_new_payee_added_title),
            getString(R.string.transfer_new_payee_added_with_delay, payeeName, activationDate, activationTime),
            buttonAction
        )
    }

    override fun showConfirmationDialog(title: StringFactory, information: StringFactory?, isOwner: Boolean, buttonAction: () -> Unit) {
        showResult(title.interpret(this), information?.interpret(this), buttonAction)
    }

    private fun showResult(title: String, message: String?, buttonAction: () -> Unit) {
        // The loader is hidden without the callback that shows the form again, unlike in
        // hideLoading().
        binding.payeeNewLoader.hideLoading()
        // Not cancellable, so the dialog closes only through OK, which runs buttonAction. A null
        // message shows no message text.
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> buttonAction() }
            .show()
    }

    /** This form has no summary step: the payee is added from the form itself. */
    override fun navigateToSummary(transferPayeeNew: TransferNewPayeeModel) = Unit

    override fun showLoaderWithMessage(loaderMessage: Int) {
        // The form is hidden while the loader shows the given message.
        binding.payeeNewForm.isVisible = false
        binding.payeeNewLoader.showProgress(loaderMessage)
    }

    override fun showLoading() {
        binding.payeeNewForm.isVisible = false
        binding.payeeNewLoader.show()
    }

    override fun hideLoading() {
        binding.payeeNewLoader.hideLoading { binding.payeeNewForm.isVisible = true }
    }

    override fun showError(error: String?) {
        // hideLoading brings the form back before the toast, and a null error falls back to the
        // generic error text.
        hideLoading()
        showToast(error ?: getString(R.string.transfer_generic_error), Toast.LENGTH_LONG)
    }
}
