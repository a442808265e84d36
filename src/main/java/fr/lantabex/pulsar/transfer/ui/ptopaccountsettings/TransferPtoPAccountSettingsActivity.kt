/*
 * Runs the person-to-person account settings screen, both for first enrollment and for edit mode,
 * with the mode read from the launching intent. The activity is the passive View: clicks, back,
 * menu choices and activity results go to the injected presenter, and the presenter calls back
 * into View methods to show the loader, bind the phone number and account, report success or
 * errors, or close. The screen result stays RESULT_CANCELED until finishWithSuccess sets
 * RESULT_OK. The edit menu item reopens this same activity in edit mode, and an OK result from it
 * reloads this screen.
 */
package fr.lantabex.pulsar.transfer.ui.ptopaccountsettings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.formatter.PhoneNumberFormatter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferPtopAccountSettingsBinding
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.formatter.TextFormatterFactory
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.buildMessageDialog
import fr.lantabex.pulsar.ui.utils.buildModalDialog
import fr.lantabex.pulsar.ui.utils.setWindowInsetsImeAware
import org.koin.android.ext.android.inject

internal class TransferPtoPAccountSettingsActivity :
    MvpActivity<TransferPtoPAccountSettingsContract.View, TransferPtoPAccountSettingsContract.Presenter>(),
    TransferPtoPAccountSettingsContract.View {

    override val presenter: TransferPtoPAccountSettingsContract.Presenter by inject()

    /**
     * Menu whose item m0 is shown or hidden in onPrepareOptionsMenu and handled in
     * onOptionsItemSelected.
     */
    override val menuResId = R.menu.a

    /**
     * Not thread-safe, so it must be first touched on the main thread; initView does that through
     * setContentView, and every later view method relies on it.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { TransferPtopAccountSettingsBinding.inflate(layoutInflater) }

    // region Base
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        val isEnrollment = TransferIntentHelper.isEnrollment(intent)
        // The page view is tracked only for enrollment, not for edit mode.
        if (isEnrollment) {
            tagManager.trackPage("virements_application_Pageload_virementpaylibenrolement-informations")
        }
        val isEditMode = TransferIntentHelper.isEditMode(intent)

        setupToolbar(true, false)

        // default value before resolving transfer
        setResult(Activity.RESULT_CANCELED, intent)

        // The agreement button is set up before the presenter learns the mode, so any
        // setAgreementVisible call the presenter makes during init comes after the forced
        // visibility in setupAgreementButton.
        initAgreementButton()

        // Enrollment is passed before edit mode; the presenter receives the two flags in this
        // order.
        presenter.initEnrollment(isEnrollment)
        presenter.setEditMode(isEditMode)

        binding.transferPrimaryButton.setOnClickListener {
            presenter.onPrimaryButtonClicked()
        }

        // Clears any earlier content before the presenter binds an account.
        binding.transferAccountPtoPButton.reset()
        binding.transferAccountPtoPButton.setOnClickListener {
            presenter.onAccountClicked()
        }
        setWindowInsetsImeAware(binding.buttonAgreementContainer, binding.transferContentReady)
    }

    override fun onNavigateBack() {
        // The presenter decides whether to close or ask first.
        presenter.onBackRequested()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Runs each time the menu is prepared; hideLoader invalidates the menu so this runs again
        // once data is loaded.
        menu.findItem(R.id.m0).isVisible = presenter.canEditAccount()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.m0) return super.onOptionsItemSelected(item)
        // The child is launched through editLauncher, not startActivity, so its OK result can
        // trigger a reload here.
        editLauncher.launch(Intent(this, TransferPtoPAccountSettingsActivity::class.java).putExtra(TransferIntentHelper.EXTRA_IS_EDIT_MODE, true))
        return true
    }
    // endregion

    // region Init
    private fun initAgreementButton() {
        setupAgreementButton(R.string.K2) { presenter.onAgreementClicked() }
    }
    // endregion

    // region Loading
    override fun showLoader() {
        binding.transferContentReady.isVisible = false
        // Content is hidden while loader message o3 is shown.
        binding.transferLoader.displayLoadingMessage(R.string.o3)
    }

    override fun hideLoader() {
        // The enrolment is loaded: the menu is prepared again, so "Modifier" follows canEditAccount.
        invalidateOptionsMenu()
        // Content becomes visible only in the hide callback, once the loader has finished hiding.
        binding.transferLoader.hideLoading {
            binding.transferContentReady.isVisible = true
        }
    }

    override fun showEditionSuccess(buttonLabel: Int, buttonAction: () -> Unit) {
        // The agreement button takes the presenter's label and action only after the success
        // display calls back.
        binding.transferLoader.displaySuccess(R.string.Q2) {
            setupAgreementButton(buttonLabel) { buttonAction() }
            binding.buttonAgreementContainer.isVisible = true
        }
    }

    override fun showActivationError(error: String) {
        binding.transferLoader.displayError(error) {
            // The retry button shows loading again and restores the normal agreement label and
            // presenter action.
            setupAgreementButton(R.string.e) {
                setLoadingState(loading = true)
                initAgreementButton()
            }
        }
    }

    override fun showLoadingError() {
        binding.transferLoader.displayLoadingMessage(R.string.P2)
        // With loading false, the app bar becomes invisible and the content and agreement button
        // are hidden, so only the loader message stays.
        setLoadingState(loading = false)
    }
    // endregion

    // region View delegate
    override fun clearAccountClickListener() {
        // Lets the presenter stop the user from changing the account.
        binding.transferAccountPtoPButton.setOnClickListener(null)
    }

    override fun finishWithSuccess() {
        // Returns the launching intent as the result data.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showPhoneNumber(phoneNumber: String) {
        binding.transferPhoneNumber.text = PhoneNumberFormatter.format(phoneNumber)
    }

    override fun showErrorDialog(message: Int) {
        buildMessageDialog(this, R.string.b3, message).show()
    }

    override fun launchAccountPicker() {
        NavigationHelper.navigateToAccountPicker(this, accountPickerLauncher, true)
    }

    override fun bindAccount(account: TransferAccount) {
        binding.transferAccountPtoPButton.apply {
            reset()
            accountDetail.userName = account.holderName
            accountDetail.refresh()

            val id = TextFormatterFactory.accountNumberFormatter().formatAccountNumber(account.accountNumber)
            // With an empty label only the formatted number is shown; otherwise string f0 combines
            // the label and the number.
            if (account.label.isEmpty()) {
                accountDetail.setId(id)
            } else {
                accountDetail.setId(getString(R.string.f0, account.label, id))
            }

            // Accessibility text: string J2 followed by a description built from the label and
            // holder name.
            contentDescription = getString(R.string.J2) + " " +
                TransferAccount.buildDescription(account.label, "", account.holderName).interpret(context)
        }
    }

    override fun closeScreen() {
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        hideKeyboard()
        finish()
    }

    override fun openHelp() {
        NavigationHelper.navigateToHelp(this)
    }

    override fun showEndEnrollmentDialog() {
        buildModalDialog(
            this,
            R.string.V2,
            R.string.W2,
            DialogButtons.Antagonist(
                getString(R.string.B),
                {
                    // The confirm button tells the presenter first, then closes the dialog.
                    presenter.onEndEnrollmentConfirmed()
                    dismiss()
                },
                getString(R.string.y)
            )
        ).show()
    }

    override fun setAgreementVisible(visibility: Boolean) {
        // The agreement button and the account button description are never shown together.
        binding.buttonAgreementContainer.isVisible = visibility
        binding.transferAccountPtoPButtonDescription.isVisible = visibility.not()
    }
    // endregion

    // region Private
    private fun setupAgreementButton(@StringRes label: Int, action: () -> Unit) {
        binding.buttonAgreement.apply {
            // Each call replaces the click listener, so only the latest action runs.
            setOnClickListener {
                action()
            }
            setText(label)
            contentDescription = getString(label)
        }
        binding.buttonAgreementContainer.isVisible = true
    }

    private fun setLoadingState(loading: Boolean) {
        if (loading) {
            binding.transferLoader.displayLoading()
        }
        // Loading shows the app bar, the content and the agreement button; not loading hides all
        // three.
        binding.appbar.isInvisible = loading.not()
        binding.buttonAgreementContainer.isVisible = loading
        binding.transferContentReady.isVisible = loading
    }
    // endregion

    // region Activity result
    private val accountPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Other result codes are ignored, and no data is passed on: the presenter is only told
            // that a pick was made.
            if (it.resultCode == Activity.RESULT_OK) {
                presenter.onAccountPicked()
            }
        }

    /** The edit mode the "Modifier" item opens; once it has changed the account, this screen loads again to show it. */
    private val editLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any result other than RESULT_OK leaves this screen as it is.
            if (it.resultCode == Activity.RESULT_OK) retry()
        }
    // endregion

}
