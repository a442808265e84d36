/*
 * Shows the settings menu and passes the user's actions to the presenter. initView sets up the
 * layout, toolbar, list adapter and back handler. Each onResume asks the presenter to reload, and
 * the presenter answers through showSettingsEntries and the loader, error, dialog and navigation
 * methods. Every row is wrapped in a SettingsItemAdapter bound to onEntryClicked and
 * onEntryToggled, which map an ActionType to a presenter call or to navigation. The list and the
 * empty state swap visibility.
 */
package fr.lantabex.pulsar.settings.ui.main

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.settings.R
import fr.lantabex.pulsar.settings.databinding.SettingsActivityBinding
import fr.lantabex.pulsar.settings.ui.main.adapters.ActionType
import fr.lantabex.pulsar.settings.ui.main.adapters.SettingMenuEntry
import fr.lantabex.pulsar.settings.ui.main.adapters.SettingsItemAdapter
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.information.EnrollmentStatus
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * The settings menu (SETTINGS_MAIN): the rows the presenter builds, read again each time the
 * screen comes back. Switches and the SecurPass, Wero, alerts and RGPD rows go to the presenter
 * (the alerts row opens the coach's balance alert settings), the Paylib row opens the Paylib
 * account settings; the rows whose screens this app does not hold only log it.
 */
class SettingsActivity : MvpActivity<SettingsContract.View, SettingsContract.Presenter>(), SettingsContract.View {

    /**
     * Koin injects this lazily. SettingsInjectionModule binds the presenter as a factory, so each
     * activity instance gets its own presenter.
     */
    override val presenter: SettingsContract.Presenter by inject()

    /**
     * The binding is inflated on first use in initView. NONE skips locking, because only the main
     * thread touches the binding.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { SettingsActivityBinding.inflate(layoutInflater) }

    /**
     * A single adapter serves the activity's whole life; showSettingsEntries replaces its items,
     * never the adapter itself.
     */
    private val adapter = GenericRecyclerViewAdapter<SettingsItemAdapter>()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar()
        binding.settingsList.adapter = adapter
        // Back from the empty state returns to the menu.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When the list is showing, back closes the activity.
                if (binding.settingsEmptyState.isVisible) showSettingsContent() else finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume brings switches and statuses up to date after a screen opened
        // from a row closes.
        presenter.onViewResumed()
    }

    /**
     * Each row gets this as a function reference. The else branch catches every other ActionType,
     * such as LEGAL_INFO or NIGHT_MODE, and only logs a warning.
     */
    private fun onEntryClicked(actionType: ActionType) = when (actionType) {
        ActionType.SECURPASS -> presenter.onSecurPassClicked()
        ActionType.WERO -> presenter.onWeroClicked()
        ActionType.NOTIFICATIONS, ActionType.NEW_NOTIFICATIONS -> presenter.onAlertsClicked()
        ActionType.RGPD -> presenter.onRgpdClicked()
        ActionType.PAYLIB_PTOP -> navigationRouter.navigate(this, NavigationKey.TRANSFER_PTOP_ACCOUNT_SETTINGS)
        else -> Timber.w("The %s screen is not part of this app", actionType)
    }

    /**
     * Only the five switch types reach the presenter; any other type is ignored, even if its
     * switch is flipped.
     */
    private fun onEntryToggled(actionType: ActionType, enabled: Boolean) {
        when (actionType) {
            ActionType.IDENTIFIER -> presenter.onIdentifierToggled(enabled)
            ActionType.BIOMETRY -> presenter.onBiometryToggled(enabled)
            ActionType.DISCREET_MODE -> presenter.onDiscreetModeToggled(enabled)
            ActionType.DEFER_PAYMENT -> presenter.onDeferPaymentToggled(enabled)
            ActionType.HAPTIC_FEEDBACK -> presenter.onHapticFeedbackToggled(enabled)
            else -> Unit
        }
    }

    override fun showSettingsEntries(entries: List<SettingMenuEntry>) {
        // Posted: a switch's listener may redraw the list while the list is laying out.
        binding.settingsList.post {
            // Every entry gets a new SettingsItemAdapter on each refresh, so the callbacks are
            // bound again every time.
            adapter.setItems(entries.map { SettingsItemAdapter(it, ::onEntryClicked, ::onEntryToggled) })
        }
    }

    override fun showSettingsContent() {
        // This undoes showEmptyState. Both the back handler and showDefaultState call it.
        binding.settingsEmptyState.visibility = View.GONE
        binding.settingsList.visibility = View.VISIBLE
    }

    override fun showDefaultState() {
        // showDefaultState clears the action loader first, then brings the list back in case the
        // empty state was showing.
        hideActionLoad()
        showSettingsContent()
    }

    override fun showEmptyState() {
        binding.settingsList.visibility = View.GONE
        binding.settingsEmptyState.visibility = View.VISIBLE
    }

    /**
     * The biometry dialog and the confirmation dialog both go through showChoice and differ only
     * in their message resource.
     */
    override fun showBiometryDialog(onSuccess: () -> Unit, onCancel: () -> Unit) =
        showChoice(R.string.settings_biometry_dialog_message, onSuccess, onCancel)

    override fun showConfirmationDialog(onSuccess: () -> Unit, onCancel: () -> Unit) =
        showChoice(R.string.settings_biometry_changed_message, onSuccess, onCancel)

    /**
     * Exactly one of the two callbacks runs: cancelling the dialog counts as onCancel.
     */
    private fun showChoice(message: Int, onSuccess: () -> Unit, onCancel: () -> Unit) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.confirm) { _, _ -> onSuccess() }
            .setNegativeButton(R.string.cancel) { _, _ -> onCancel() }
            .setOnCancelListener { onCancel() }
            .show()
    }

    override fun showSecurPassEnrolmentStatus(securPassEnrolmentStatus: SecurPassEnrolmentStatus) {
        // The status argument is not read: every status opens the SecurPass home.
        navigationRouter.navigate(this, NavigationKey.SECURPASS_HOME)
    }

    override fun showWeroEnrolmentStatus(enrollmentStatus: EnrollmentStatus) {
        // The loader shown for this action is hidden before the request is only logged.
        hideActionLoad()
        Timber.w("The Wero information screen (%s) is not part of this app", enrollmentStatus)
    }

    override fun showLoader() {
        // showLoading shows the plain loader, while showActionLoad below shows the same
        // settingsLoader view with a message resource supplied by the presenter.
        binding.settingsLoader.showLoading()
    }

    override fun hideLoader() {
        binding.settingsLoader.hide {}
    }

    override fun showActionLoad(message: Int) {
        binding.settingsLoader.showWithMessage(message)
    }

    /**
     * This hides the same settingsLoader view as hideLoader, so either call clears whichever
     * loader is showing.
     */
    override fun hideActionLoad() {
        binding.settingsLoader.hide {}
    }

    override fun showErrorMessage(message: Int) {
        // The action loader is hidden first so it does not stay under the dialog; OK only
        // dismisses the dialog.
        hideActionLoad()
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, null).show()
    }

    override fun showGenericError() {
        // This takes the same path as showErrorMessage, with the app's default error message.
        showErrorMessage(R.string.default_error_message)
    }

    override fun navigateToAlerts() = navigationRouter.navigate(this, NavigationKey.COACH_BALANCE_ALERT)

    override fun navigateToOnboarding(userId: String, onboardingFeature: String) {
        // userId is not read. The loader is hidden and the onboarding request is only logged.
        hideActionLoad()
        Timber.w("The %s onboarding is not part of this app", onboardingFeature)
    }
}
