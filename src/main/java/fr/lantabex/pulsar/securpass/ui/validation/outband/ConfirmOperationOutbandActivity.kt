/*
 * Runs the out-of-band operation confirmation screen. initView reads the transaction id extra and
 * hands it to the presenter, which then calls the view methods to show the context, fraud info,
 * PIN or success step. Each page replaces the previous one in a single container through
 * openFragment, which animates every page except the first. The success screen and the home screen
 * both use one result launcher, and any result only notifies the presenter. Back closes the screen
 * directly on the fraud warning page and asks for confirmation everywhere else.
 */
package fr.lantabex.pulsar.securpass.ui.validation.outband

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.sdk.domain.model.securpass.ProcessContextType
import fr.lantabex.pulsar.sdk.utils.extension.android.FragmentAnimationTransaction
import fr.lantabex.pulsar.sdk.utils.extension.android.launchForResult
import fr.lantabex.pulsar.sdk.utils.navigation.FragmentNavigator
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.databinding.SecurPassConfirmOperationActivityBinding
import fr.lantabex.pulsar.securpass.domain.usecase.pin.PinProcessType
import fr.lantabex.pulsar.securpass.ui.controller.openHomeScreen
import fr.lantabex.pulsar.securpass.ui.model.SecurPassOperationState
import fr.lantabex.pulsar.securpass.ui.pin.PinValidationFragment
import fr.lantabex.pulsar.securpass.ui.pin.SecurPassNavigationContextInformation
import fr.lantabex.pulsar.securpass.ui.pin.type.PinType
import fr.lantabex.pulsar.securpass.ui.validation.biometric.AbstractValidationBiometricActivity
import fr.lantabex.pulsar.securpass.ui.validation.outband.context.ContextOutbandOperationFragment
import fr.lantabex.pulsar.securpass.ui.validation.outband.fraud.FraudInfoOutBandOperationFragment
import fr.lantabex.pulsar.securpass.ui.validation.outband.fraud.FraudWarningOutBandOperationFragment
import fr.lantabex.pulsar.securpass.ui.validation.outband.success.OutbandSuccessActivity
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.showSimpleModalDialog
import fr.lantabex.pulsar.ui.utils.getColorFromAttr
import org.koin.android.ext.android.inject

internal class ConfirmOperationOutbandActivity :
    AbstractValidationBiometricActivity<ConfirmOperationOutbandContract.View, ConfirmOperationOutbandContract.Presenter>(),
    ConfirmOperationOutbandContract.View,
    FragmentNavigator {

    /**
     * Backs isPinAllowed and starts as false.
     */
    private var biometryEnabled: Boolean = false

    override val presenter: ConfirmOperationOutbandContract.Presenter by inject()

    /**
     * Built once, on first use by the PIN screen, so every PIN fragment opened by this activity
     * gets the same key list.
     */
    private val keyListForPinScreen by lazy {
        buildKeyListForPinScreen()
    }

    /**
     * Read by openFragment's default transition so that only the first page shown opens without
     * animation.
     */
    private var isFirstPage = true

    /**
     * Lazy without synchronisation, so it must only be touched from the main thread; initView
     * first reads it through setContentView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { SecurPassConfirmOperationActivityBinding.inflate(layoutInflater) }

    override val containerId = R.id.fragment_container

    /**
     * Registered when the activity is constructed, before it starts. The success screen and
     * openHomeScreen share it, so both results go to onOperationResult.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onOperationResult(it) }

    override fun shouldSkipBiometric(): Boolean {
        return false
    }

    override fun showSuccess(operationState: SecurPassOperationState) {
        openSuccessScreen(operationState)
    }

    private fun openSuccessScreen(operationState: SecurPassOperationState) {
        // Navigate and wait for result
        Intent(this, OutbandSuccessActivity::class.java).apply {
            // The state travels as its enum ordinal, so the receiver must decode it with the same
            // constant order; reordering SecurPassOperationState changes which state arrives.
            putExtra("SECURPASS_OPERATION_STATE", operationState.ordinal)
            // The contract allows a null keyring id, which is then put into the intent as null.
            putExtra("EXTRA_KEYRING_ID", presenter.getKeyringId())
            launchForResult(this, resultLauncher)
        }
    }

    private fun readTransactionFromIntent(intent: Intent?) {
        // This is let, not ?.let, so loadTransaction is still called, with null, when the intent,
        // its extras or the id extra is missing.
        intent?.extras?.getString("SECURPASS_TRANSACTION_ID").let {
            presenter.loadTransaction(it)
        }
    }

    override fun onBiometricError() {
        // No action on biometric error
    }

    override fun isPinAllowed(): Boolean {
        return biometryEnabled
    }

    override fun showPinScreen(biometryOn: Boolean) {
        // Passes an explicit transition, so the PIN page always animates, even when it is the
        // first page.
        openFragment(
            fragment = PinValidationFragment.newInstance(
                SecurPassNavigationContextInformation(
                    PinType.VALIDATION,
                    PinProcessType.VALIDATION,
                    ProcessContextType.USAGE_OUTBAND,
                    biometry = biometryOn,
                    reinjectKey = true
                ),
                keyListForPinScreen,
                presenter.getKeyringId()
            ),
            transition = FragmentAnimationTransaction(
                enter = R.anim.fragment_enter,
                exit = R.anim.fragment_exit
            )
        )
    }

    private fun onOperationResult(result: ActivityResult) {
        // The result code and data are ignored; the presenter chooses the next step.
        presenter.onResultReceived()
    }

    override fun showLoader() {
        binding.loader.showLoading()
    }

    override fun showFraudInfo(securPassTransaction: SecurPassTransaction) {
        openFragment(
            fragment = FraudInfoOutBandOperationFragment.newInstance(securPassTransaction)
        )
    }

    override fun showToasterError() {
        binding.toaster.showError(R.string.toaster_error)
    }

    override fun navigateToHome() {
        openHomeScreen(resultLauncher)
    }

    override fun hideToasterLoader() {
        binding.toaster.hide()
    }

    /**
     * Decides from the fragment currently in the container, not from a back stack.
     */
    override fun handleBack() {
        // 1) on fraud warning => close
        if (supportFragmentManager.findFragmentById(containerId) is FraudWarningOutBandOperationFragment) {
            finish()

        } else {
            // 2) other page -> popup exit flow confirmation
            displayConfirmationDialog()
        }
    }

    private fun displayConfirmationDialog() {
        showSimpleModalDialog(
            title = R.string.confirmation_dialog_title,
            dialogButtons = DialogButtons.MajorMinor(
                majorLabel = getString(R.string.confirmation_dialog_major_label),
                onMajorClickListener = {
                    presenter.confirmOperation()
                    it.dismiss()
                },
                minorLabel = getString(R.string.confirmation_dialog_minor_label)
            )
        ).show()
    }

    override fun onBackRequested(): Boolean {
        onBackPressed()
        // Always reports the back request as handled after sending it through onBackPressed.
        return true
    }

    /**
     * The default transition is evaluated on each call, before isFirstPage is cleared. For
     * example, the first showContext gets enter=0 and exit=0, and any later default call gets
     * fragment_enter and fragment_exit.
     */
    private fun openFragment(
        fragment: Fragment,
        transition: FragmentAnimationTransaction = FragmentAnimationTransaction(
            enter = if (isFirstPage) 0 else R.anim.fragment_enter,
            exit = if (isFirstPage) 0 else R.anim.fragment_exit
        )
    ) {
        // Repeats the toolbar setup from initView on every page change.
        setupToolbar(false, false)
        replaceFragment(
            fragment = fragment,
            transition = transition
        )
        // Cleared after the first replacement, so later default transitions animate.
        isFirstPage = false
    }

    override fun replaceFragment(
        fragment: Fragment,
        transition: FragmentAnimationTransaction,
        isRoot: Boolean,
        tintStatusBar: Boolean
    ) {
        // Forwards the arguments to the superclass unchanged.
        super.replaceFragment(fragment, transition, isRoot, tintStatusBar)
    }

    override fun addFragment(
        fragment: Fragment,
        transition: FragmentAnimationTransaction,
        isRoot: Boolean,
        tintStatusBar: Boolean
    ) {
        super.addFragment(fragment, transition, isRoot, tintStatusBar)
    }

    override fun showContext(securPassTransaction: SecurPassTransaction) {
        openFragment(
            fragment = ContextOutbandOperationFragment.newInstance(securPassTransaction)
        )
    }

    ////// Initialization

    override fun initView(savedInstanceState: Bundle?) {
        // Must come before any loader or toaster call, because those views belong to binding.root.
        setContentView(binding.root)
        // Fills the window background with the theme's colorBackground.
        window.setBackgroundDrawable(ColorDrawable(getColorFromAttr(android.R.attr.colorBackground)))

        // init state
        setupToolbar(false, false)

        // Runs last, so the views and toolbar are ready before the presenter starts calling the
        // view back.
        readTransactionFromIntent(intent)
    }

    override fun setOnHiddenListener(onHiddenCallback: () -> Unit) {
        // Fires the caller's callback when the loader reports that it is hidden.
        binding.loader.setOnHiddenListener(onHiddenCallback)
    }
}
