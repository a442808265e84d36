/*
 * Drives the settings screen. refreshMenu loads five values together, wraps them in SettingsData,
 * asks MenuBuilder for each section and keeps the result in menuEntries. Toggle handlers either
 * flip switches in that same list and redraw it, or persist a preference and fall back to
 * refreshMenu on failure. The Wero tap runs a chain of stages: SecurPass enrolment, then legal
 * capacity, then Wero enrolment status. Each stage either shows a dialog or passes to the next.
 * All asynchronous work goes through execute with success and error callbacks.
 */
package fr.lantabex.pulsar.settings.ui.main

import fr.lantabex.pulsar.accounts.domain.usecase.AdvancedBankingUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.UserFunctionalPreferencesUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.synthesis.SynthesisHelper
import fr.lantabex.pulsar.login.domain.biometric.BiometricAuthenticationManager
import fr.lantabex.pulsar.login.domain.onboarding.steps.BiometryOnBoarding
import fr.lantabex.pulsar.sdk.authentication.datasource.LoginUserManager
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.sdk.utils.discreetmode.DiscreetModeUseCase
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.hasAtLeast
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.settings.R
import fr.lantabex.pulsar.settings.ui.main.adapters.ActionType
import fr.lantabex.pulsar.settings.ui.main.adapters.SettingMenuEntry
import fr.lantabex.pulsar.settings.ui.main.adapters.SwitchDetailEntry
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroEnrollmentStatus
import fr.lantabex.pulsar.transfer.domain.usecase.WeroEnrollmentUseCase
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.information.EnrollmentStatus
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class SettingsPresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val loginUserManager: LoginUserManager,
    private val onBoardingUseCase: BiometryOnBoarding,
    private val biometryManager: BiometricAuthenticationManager,
    private val sessionManager: SessionManager,
    private val userPreferences: AndroidUserPreferencesWrapper,
    private val menuBuilder: MenuBuilder,
    private val discreetModeUseCase: DiscreetModeUseCase,
    private val weroEnrollmentUseCase: WeroEnrollmentUseCase,
    private val advancedBankingUseCase: AdvancedBankingUseCase,
    private val userFunctionalPreferencesUseCase: UserFunctionalPreferencesUseCase,
    private val synthesisHelper: SynthesisHelper,
    private val securPassRepository: SecurPassRepository,
    private val tagManager: TagManager
) : AbstractPresenter<SettingsContract.View>(scheduler),
    SettingsContract.Presenter {

    /**
     * A single list instance shared by every handler. applyMenuData rebuilds it, and the toggle
     * handlers mutate its switches before handing it back to the view.
     */
    private val menuEntries = mutableListOf<SettingMenuEntry>()

    /**
     * The main action opens the SecurPass enrolment status screen with the status received, and
     * the secondary action only dismisses.
     */
    private fun handleSecurPassLocked(securPassEnrollmentStatus: SecurPassEnrolmentStatus) {
        view.showMessage(
            MessageOptions(
                title = stringFactoryOf(R.string.settings_securpass_locked_title),
                body = stringFactoryOf(R.string.settings_securpass_locked_message),
                subMessage = stringFactoryOf(R.string.settings_securpass_locked_sub_message),
                iconId = R.drawable.ic_cadenas_65
            ),
            ActionOptions(
                choice = { view.showSecurPassEnrolmentStatus(securPassEnrollmentStatus) },
                textChoice = stringFactoryOf(R.string.settings_securpass_locked_reset),
                abort = { dismiss() },
                textAbort = stringFactoryOf(R.string.ok)
            )
        )
    }

    /**
     * Same structure as the locked dialog, with activation wording and icon. Its main action also
     * opens the enrolment status screen with the given status.
     */
    private fun handleSecurPassNotEnrolledStatus(securPassEnrollmentStatus: SecurPassEnrolmentStatus) {
        view.showMessage(
            MessageOptions(
                title = stringFactoryOf(R.string.settings_securpass_locked_title),
                body = stringFactoryOf(R.string.settings_securpass_not_activated_message),
                subMessage = stringFactoryOf(R.string.settings_securpass_not_activated_sub_message),
                iconId = R.drawable.ic_activation
            ),
            ActionOptions(
                choice = { view.showSecurPassEnrolmentStatus(securPassEnrollmentStatus) },
                textChoice = stringFactoryOf(R.string.settings_securpass_not_activated_activate),
                abort = { dismiss() },
                textAbort = stringFactoryOf(R.string.cancel)
            )
        )
    }

    /**
     * activationDate may be null when the status carried no date, and it is passed as the format
     * argument either way. Only a confirm action is offered, and it dismisses.
     */
    private fun handleSecurPassOnValidation(activationDate: String?) {
        view.showMessage(
            MessageOptions(
                title = stringFactoryOf(R.string.settings_securpass_locked_title),
                body = stringFactoryOf(R.string.settings_securpass_activation_on_validation_message),
                subMessage = stringFactoryOf(
                    R.string.settings_securpass_activation_on_validation_sub_message,
                    activationDate
                ),
                iconId = R.drawable.ic_cadenas_65
            ),
            ActionOptions(
                choice = { dismiss() },
                textChoice = stringFactoryOf(R.string.confirm)
            )
        )
    }

    /**
     * Marks the identifier switch as on and flags the onboarding use case to save the biometric
     * input. onErrorComplete turns a failed session refresh into completion, so navigation to
     * biometry onboarding follows whether or not the refresh succeeded.
     */
    private fun manageEnableBiometryProcess(userId: String) {
        findSwitchDetailEntry(ActionType.IDENTIFIER).setToogledState(true)
        onBoardingUseCase.isToSaveBiometryInput = true
        view.showActionLoad()

        sessionManager.refreshSession()
            .onErrorComplete()
            .apply {
                execute(this, {
                    view.navigateToOnboarding(userId, "ONBOARDING_BIOMETRY")
                })
            }
    }

    private fun startEnableBiometryProcess(userId: String) {
        // Once the user accepts the dialog, isBiometryAskedOnce is set and later enables go
        // straight to onboarding. Enabling the identifier switch sets the flag too. Cancelling
        // leaves the flag unset, so the dialog appears again next time.
        if (loginUserManager.isBiometryAskedOnce) {
            manageEnableBiometryProcess(userId)
        } else {
            view.showBiometryDialog(
                {
                    loginUserManager.isBiometryAskedOnce = true
                    manageEnableBiometryProcess(userId)
                },
                {
                    disableBiometry()
                }
            )
        }
    }

    /**
     * Unchecks the biometry switch locally, lets loginUserManager update its biometry state, then
     * redraws the list.
     */
    private fun disableBiometry() {
        findSwitchDetailEntry(ActionType.BIOMETRY).setToogledState(false)
        loginUserManager.updateBiometryState()
        view.showSettingsEntries(menuEntries)
    }

    /**
     * There are three outcomes. With no saved login for this client, biometry is disabled. With a
     * changed biometric set, a confirmation is shown: confirming only hides the loader and
     * cancelling disables biometry. Otherwise the enable flow starts.
     */
    private fun actualEnableBiometry() {
        val userId: String? = loginUserManager.getUserLogin(configuration.clientId)

        if (userId != null) {
            if (biometryManager.hasBiometryChanged()) {
                view.showConfirmationDialog({ view.hideLoader() }, { disableBiometry() })
            } else {
                startEnableBiometryProcess(userId)
            }
        } else {
            disableBiometry()
        }
    }

    private fun MutableList<SettingMenuEntry>.addItemsIfNotEmpty(items: List<SettingMenuEntry>) {
        if (items.hasAtLeast(1)) {
            addAll(items)
        }
    }

    /**
     * Clears the list first so that repeated refreshes replace entries rather than append them.
     * The error path of refreshMenu also passes default SettingsData through here.
     */
    private fun applyMenuData(data: SettingsData) {
        menuEntries.clear()
        // Call order sets display order: account, security, preferences, payments, then legal.
        with(menuEntries) {
            addItemsIfNotEmpty(menuBuilder.buildAccountSettings(data))
            addItemsIfNotEmpty(menuBuilder.buildSecuritySettings())
            addItemsIfNotEmpty(menuBuilder.buildPreferenceSettings(data))
            addItemsIfNotEmpty(menuBuilder.buildPaymentSettings())
            addItemsIfNotEmpty(menuBuilder.buildLegalSettings())
        }
        view.showSettingsEntries(menuEntries)
    }

    /**
     * Second Wero stage. A true result continues to the enrolment check. False tags the ineligible
     * page and shows an error popup with a single confirm action. A failed call goes to
     * view.showError.
     */
    private fun checkLegalCapacity() {
        weroEnrollmentUseCase.checkLegalCapacity()
            .apply {
                execute(this,
                    {
                        if (it) {
                            checkWeroEnrolment()
                        } else {
                            tagManager.trackPage("virements_application_Pageload_virements_wero_situationjuridiquenonconforme")

                            view.showMessage(
                                MessageOptions(
                                    title = stringFactoryOf(R.string.wero_enrolment_home_title),
                                    body = stringFactoryOf(R.string.wero_enrolment_legal_capacities_not_eligible_message),
                                    subMessage = stringFactoryOf(R.string.wero_enrolment_legal_capabilities_exception_message),
                                    R.drawable.ic_popin_error_65
                                ),
                                ActionOptions(
                                    choice = { dismiss() },
                                    textChoice = stringFactoryOf(R.string.confirm)
                                )
                            )
                        }
                    },
                    { view.showError(it) }
                )
            }
    }

    /**
     * Fetches the customer identifier and chains the enrolment check on it. The returned
     * enrollmentId is stored before branching, for every status including unknown ones.
     */
    private fun checkWeroEnrolment() {
        weroEnrollmentUseCase.getIdentifier().flatMap { customerId ->
            weroEnrollmentUseCase.checkEnrollment(customerId)
        }.apply {
            execute(this,
                { checkEnrolment ->
                    weroEnrollmentUseCase.setEnrollmentId(checkEnrolment.enrollmentId)

                    // Statuses arrive as raw values and are compared with each
                    // WeroEnrollmentStatus value. NOT_ENROLLED, DEACTIVATED and REJECTED all open
                    // the ACTIVE enrolment screen. Any unmatched value hides the action loader and
                    // shows a generic error.
                    when (checkEnrolment.status) {
                        WeroEnrollmentStatus.NOT_ENROLLED.value -> {
                            view.showWeroEnrolmentStatus(EnrollmentStatus.ACTIVE)
                        }
                        WeroEnrollmentStatus.ACTIVE.value -> {
                            // An empty alias still ends in ALREADY_ENROLLED. Only a non-empty
                            // manageable alias returns early to the default state.
                            if (weroEnrollmentUseCase.isAliasManageable(checkEnrolment.alias)
                                && checkEnrolment.alias.isNotEmpty()
                            ) {
                                view.showDefaultState()
                                return@execute
                            }
                            view.showWeroEnrolmentStatus(EnrollmentStatus.ALREADY_ENROLLED)
                        }
                        WeroEnrollmentStatus.PASSIVE.value -> {
                            view.showWeroEnrolmentStatus(EnrollmentStatus.PASSIVE)
                        }
                        WeroEnrollmentStatus.IN_PROGRESS.value -> {
                            displayWeroInProgress()
                        }
                        WeroEnrollmentStatus.DEACTIVATED.value,
                        WeroEnrollmentStatus.REJECTED.value -> {
                            view.showWeroEnrolmentStatus(EnrollmentStatus.ACTIVE)
                        }
                        else -> {
                            view.hideActionLoad()
                            view.showGenericError()
                        }
                    }
                },
                {
                    view.hideActionLoad()
                    view.showGenericError()
                }
            )
        }
    }

    private fun displayWeroInProgress() {
        view.hideActionLoad()

        view.showMessage(
            MessageOptions(
                title = stringFactoryOf(R.string.wero_enrolment_home_title),
                body = stringFactoryOf(R.string.wero_enrolment_status_inprogress_message),
                subMessage = stringFactoryOf(R.string.wero_enrolment_status_inprogress_sub_message),
                R.drawable.ic_popin_info_65
            ),
            ActionOptions(
                choice = { dismiss() },
                textChoice = stringFactoryOf(R.string.confirm)
            )
        )
    }

    /**
     * Returns the first switch row with the given action type. Callers must only ask for switch
     * types present in the current list, because a null from firstOrNull fails the cast.
     */
    private fun findSwitchDetailEntry(type: ActionType) =
        menuEntries.firstOrNull { it is SwitchDetailEntry && it.actionType == type } as SwitchDetailEntry

    /**
     * When the feature is off, the stored state is not queried and false is used, which matches
     * the hidden row.
     */
    private fun loadDiscreetModeStatus(): Single<Boolean> {
        if (menuBuilder.isDiscreetModeEnabled()) {
            return discreetModeUseCase.isDiscreetModeEnabled()
        }
        return Single.just(false)
    }

    /**
     * First Wero stage, the SecurPass gate. The status checks run in order and the first match
     * wins. A status matching none of the four triggers nothing further.
     */
    override fun onWeroClicked() {
        view.showSettingsContent()

        securPassRepository.getEnrolmentStatus().apply {
            execute(this,
                { securPassEnrollmentStatus ->
                    when {
                        securPassEnrollmentStatus.isUserNotEnrolled() -> {
                            handleSecurPassNotEnrolledStatus(securPassEnrollmentStatus)
                        }
                        securPassEnrollmentStatus.isUserEnrolledOnValidation() -> {
                            handleSecurPassOnValidation(
                                securPassEnrollmentStatus.activationDate?.toDisplayDate()
                            )
                        }
                        securPassEnrollmentStatus.isUserEnrolledButLocked() -> {
                            handleSecurPassLocked(securPassEnrollmentStatus)
                        }
                        securPassEnrollmentStatus.isUserEnrolledActive() -> {
                            checkLegalCapacity()
                        }
                    }
                },
                {
                    view.showError(it)
                }
            )
        }
    }

    override fun refreshMenu() {
        view.showSettingsContent()

        // zip emits only once all five sources succeed. The lambda passes values positionally in
        // the constructor's order, so the deferPayment and isAdvancedSettingsActive values swap
        // places relative to the source order. The synthesis result becomes the accounts list.
        val single = Single.zip(
            loadDiscreetModeStatus(),
            advancedBankingUseCase.isAdvancedBankingActive(),
            userFunctionalPreferencesUseCase.isDeferPaymentEnabled(),
            userFunctionalPreferencesUseCase.isAdvancedSettingsActive(),
            synthesisHelper.getSynthesis(false)
        ) { discreetMode, advancedBanking, deferPayment, isAdvancedSettingsActive, synthesis ->
            SettingsData(
                discreetMode,
                advancedBanking,
                isAdvancedSettingsActive,
                deferPayment,
                synthesis
            )
        }

        // If any source fails, zip fails. In that case the menu is still built, from
        // SettingsData() defaults, so every data-driven row is hidden or unchecked.
        execute(single, { applyMenuData(it) }, {
            applyMenuData(SettingsData())
        })
    }

    override fun onBiometryToggled(enabled: Boolean) {
        if (enabled) {
            actualEnableBiometry()
        } else {
            disableBiometry()
        }
    }

    /**
     * Enabling marks biometry as already asked, so a later biometry enable skips the dialog.
     * Disabling also turns biometry off and clears the saved identifier. The list is redrawn in
     * both cases.
     */
    override fun onIdentifierToggled(enabled: Boolean) {
        findSwitchDetailEntry(ActionType.IDENTIFIER).setToogledState(enabled)
        if (enabled) {
            loginUserManager.isBiometryAskedOnce = true
        } else {
            disableBiometry()
            loginUserManager.clearSavedIdentifier()
        }
        view.showSettingsEntries(menuEntries)
    }

    /**
     * Shows a loader whose message depends on the direction. On failure, the error is logged, a
     * direction-specific message is shown, and the menu is reloaded so the switch returns to the
     * stored state.
     */
    override fun onDiscreetModeToggled(activated: Boolean) {
        view.showActionLoad(if (activated) R.string.action_load_discreet_mode_active else R.string.action_load_discreet_mode_desactive)

        execute(discreetModeUseCase.setDiscreetModeEnabled(activated),
            { view.hideActionLoad() },
            { throwable ->
                Timber.e(throwable)
                view.showErrorMessage(if (activated) R.string.default_error_message else R.string.default_error_message_title)
                refreshMenu()
            }
        )
    }

    /**
     * Tags the page with an activation or deactivation label before saving. Failure handling
     * mirrors onDiscreetModeToggled.
     */
    override fun onDeferPaymentToggled(enabled: Boolean) {
        view.showActionLoad(if (enabled) R.string.action_load_deferred_payment_active else R.string.action_load_deferred_payment_desactive)

        tagManager.trackPage(
            if (enabled) "comptes_site_Clickevent_affichagedescomptes_etalementdespaiements:activation"
            else "comptes_site_Clickevent_affichagedescomptes_etalementdespaiements:desactivation"
        )

        execute(userFunctionalPreferencesUseCase.setDeferPaymentEnabled(enabled),
            { view.hideActionLoad() },
            { throwable ->
                Timber.e(throwable)
                view.showErrorMessage(if (enabled) R.string.default_error_message else R.string.default_error_message_title)
                refreshMenu()
            }
        )
    }

    override fun onHapticFeedbackToggled(enabled: Boolean) {
        // Writes the same key that MenuBuilder reads for the haptic feedback switch.
        userPreferences.putBoolean("PREF_KEY_HAPTIC_FEEDBACK", enabled)
    }

    override fun onSecurPassClicked() {
        view.showLoader()
    }

    override fun onRgpdClicked() {
        view.showEmptyState()
    }

    /**
     * Every resume reloads all the data and rebuilds the menu from scratch.
     */
    override fun onViewResumed() {
        refreshMenu()
    }

    /**
     * Opens the coach's balance alert settings.
     */
    override fun onAlertsClicked() {
        view.navigateToAlerts()
    }
}
