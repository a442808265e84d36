/*
 * Builds the settings screen as five lists of SettingMenuEntry, one per section, and each list
 * starts with a Header. The rows after the header appear only when feature flags, user traits or
 * loaded data allow. The account and preference sections read a SettingsData snapshot handed in by
 * the caller. The other sections read only the injected configuration, login, biometry, preference
 * and information sources at call time. Nothing is cached, so every call reflects the current
 * configuration. The private is...Enabled helpers each hold one visibility rule, which keeps the
 * builders linear.
 */
package fr.lantabex.pulsar.settings.ui.main

import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.domain.biometric.BiometricAuthenticationManager
import fr.lantabex.pulsar.quickbalancesdk.configuration.isQuickBalanceAvailable
import fr.lantabex.pulsar.sdk.authentication.datasource.LoginUserManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isHabilitationEnabled
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.habilitations.AlertAndNotificationHabilitationKey
import fr.lantabex.pulsar.sdk.domain.model.isAugmentedSynthesis
import fr.lantabex.pulsar.sdk.domain.model.isCoachAvailable
import fr.lantabex.pulsar.sdk.domain.model.ServiceType
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import fr.lantabex.pulsar.sdk.ui.controller.provider.InformationProvider
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.securpass.configuration.isSecurPassEnabledForEiCeNet
import fr.lantabex.pulsar.securpass.configuration.isSecurPassEnabled
import fr.lantabex.pulsar.settings.R
import fr.lantabex.pulsar.settings.configuration.SettingsFeatures
import fr.lantabex.pulsar.settings.ui.main.adapters.ActionType
import fr.lantabex.pulsar.settings.ui.main.adapters.Header
import fr.lantabex.pulsar.settings.ui.main.adapters.LabelDetailEntry
import fr.lantabex.pulsar.settings.ui.main.adapters.LabelEntry
import fr.lantabex.pulsar.settings.ui.main.adapters.SettingMenuEntry
import fr.lantabex.pulsar.settings.ui.main.adapters.SwitchDetailEntry
import fr.lantabex.pulsar.settings.ui.main.adapters.VersionEntry
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures

/**
 * In charge of creating the list of settings to show to the user.
 */
class MenuBuilder(
    private val configuration: PulsarConfiguration,
    private val userPreferences: AndroidUserPreferencesWrapper,
    private val loginUserManager: LoginUserManager,
    private val biometryManager: BiometricAuthenticationManager,
    private val informationProvider: InformationProvider
) {

    /**
     * Each row has its own gate. Advanced banking depends on data.advancedBanking alone, and quick
     * balance on configuration alone. Transaction ordering also needs
     * data.isAdvancedSettingsActive. Deferred payment further needs at least one account that
     * passes isDeferPaymentEligible. With SettingsData() defaults (every flag false, no accounts),
     * only the header remains, plus the quick balance row if it is configured.
     */
    fun buildAccountSettings(data: SettingsData): List<SettingMenuEntry> {
        val privateVerb = data.advancedBanking

        val list = mutableListOf<SettingMenuEntry>()
        list.add(Header(stringFactoryOf(R.string.P)))

        if (privateVerb) {
            list.add(
                LabelDetailEntry(
                    enabled = true,
                    title = stringFactoryOf(R.string.t),
                    subtitle = stringFactoryOf(R.string.s),
                    actionType = ActionType.ADVANCED_BANKING
                )
            )
        }

        if (isQuickBalanceEnabled()) {
            list.add(
                LabelDetailEntry(
                    enabled = true,
                    title = stringFactoryOf(R.string.w),
                    subtitle = stringFactoryOf(R.string.v),
                    actionType = ActionType.QUICK_BALANCE
                )
            )
        }

        if (isTransactionOrderingEnabled() && data.isAdvancedSettingsActive) {
            list.add(
                LabelDetailEntry(
                    enabled = true,
                    title = stringFactoryOf(R.string.t0),
                    subtitle = stringFactoryOf(R.string.s0),
                    actionType = ActionType.TRANSACTION_ORDERING
                )
            )
        }

        // any returns false on an empty account list, so the switch is hidden whenever the list is
        // empty. Its checked state mirrors the stored deferred payment preference, not the account
        // data.
        if (isDeferPaymentEnabled() && data.isAdvancedSettingsActive && data.accounts.any { it.isDeferPaymentEligible() }) {
            list.add(
                SwitchDetailEntry(
                    enabled = true,
                    checked = data.deferPayment,
                    title = stringFactoryOf(R.string.D),
                    subtitle = stringFactoryOf(R.string.C),
                    actionType = ActionType.DEFER_PAYMENT
                )
            )
        }

        return list
    }

    /**
     * Takes no SettingsData and reads live state instead. The identifier switch is always added.
     * The SecurPass, password renewal, biometry and other-apps rows each depend on a flag or on
     * the user's type.
     */
    fun buildSecuritySettings(): List<SettingMenuEntry> {
        val list = mutableListOf<SettingMenuEntry>()
        list.add(Header(stringFactoryOf(R.string.Q)))

        // SecurPass needs three things: the feature, a serviceType other than MORAL_PERSON, and
        // isSecurPassAvailable. For example, an EI_CE_NET user gets the row only if the
        // EI_CE_NET-specific SecurPass flag is also on.
        if (isSecurPassEnabled(configuration) && configuration.currentUser.serviceType != ServiceType.MORAL_PERSON &&
            isSecurPassAvailable()
        ) {
            list.add(
                LabelDetailEntry(
                    enabled = true,
                    title = stringFactoryOf(R.string.p0),
                    subtitle = stringFactoryOf(R.string.o0),
                    actionType = ActionType.SECURPASS
                )
            )
        }

        if (isPasswordRenewalEnabled()) {
            list.add(
                LabelEntry(
                    enabled = true,
                    label = stringFactoryOf(R.string.k0),
                    actionType = ActionType.PASSWORD_RENEWAL
                )
            )
        }

        // This row is unconditional. Its checked state is read from loginUserManager on every
        // build.
        list.add(
            SwitchDetailEntry(
                enabled = true,
                checked = loginUserManager.isIdentifierRemembered(),
                title = stringFactoryOf(R.string.Y),
                subtitle = stringFactoryOf(R.string.X),
                actionType = ActionType.IDENTIFIER
            )
        )

        if (configuration.isFeatureEnabled(LoginFeatures.BIOMETRY)) {
            // The switch is disabled unless biometryManager reports biometry as activated. It
            // shows as checked only when stored biometric credentials exist and the current user's
            // shouldUseBiometryToLogin is true.
            val biometryActivated = biometryManager.isBiometryActivated()
            list.add(
                SwitchDetailEntry(
                    enabled = biometryActivated,
                    checked = biometryManager.hasBiometricCredentials() && configuration.currentUser.shouldUseBiometryToLogin,
                    title = stringFactoryOf(R.string.y),
                    subtitle = stringFactoryOf(R.string.x),
                    actionType = ActionType.BIOMETRY
                )
            )
        }

        // Shown when the matching general feature flag is on and the user is either not private or
        // an individual enterprise.
        if (configuration.isFeatureEnabled(GeneralFeatures.BPCE_CONNECT) &&
            (configuration.currentUser.isNotPrivate() ||
                    configuration.currentUser.isIndividualEnterprise())
        ) {
            list.add(
                LabelDetailEntry(
                    enabled = true,
                    title = stringFactoryOf(R.string.j0),
                    subtitle = stringFactoryOf(R.string.i0),
                    actionType = ActionType.OTHER_APPS_AND_SERVICES
                )
            )
        }

        return list
    }

    /**
     * Needs both the augmented synthesis configuration and the post-payment activation flag.
     * buildAccountSettings adds the advanced-settings and account eligibility checks on top of
     * this.
     */
    private fun isDeferPaymentEnabled() = configuration.isAugmentedSynthesis() &&
            configuration.isFeatureEnabled(AccountsFeatures.ACTIVATION_POSTPAYMENT)

    /**
     * True for every service type except EI_CE_NET, which also needs isSecurPassEnabledForEiCeNet.
     * For example, MORAL_PERSON gives true here; that type is excluded separately by the caller.
     */
    private fun isSecurPassAvailable() = (configuration.currentUser.serviceType != ServiceType.EI_CE_NET ||
            (configuration.currentUser.serviceType == ServiceType.EI_CE_NET && isSecurPassEnabledForEiCeNet(configuration)))

    /**
     * Public because the presenter checks the same flag before loading the discreet mode state.
     * The row and the loaded value therefore stay behind one switch.
     */
    fun isDiscreetModeEnabled() = configuration.isFeatureEnabled(GeneralFeatures.DISCREET_MODE)

    /**
     * Rows come in a fixed order: header, cookie consent, RGPD, legal info, pricing,
     * accessibility, version. Only the header, legal info and version rows are always present.
     */
    fun buildLegalSettings(): List<SettingMenuEntry> {
        val list = mutableListOf<SettingMenuEntry>()
        list.add(Header(stringFactoryOf(R.string.R)))

        if (isCookieConsentEnabled()) {
            list.add(
                LabelEntry(
                    enabled = true,
                    label = stringFactoryOf(R.string.i),
                    actionType = ActionType.COOKIE_CONSENT
                )
            )
        }

        if (isRgpdEnabled()) {
            list.add(
                LabelEntry(
                    enabled = true,
                    label = stringFactoryOf(R.string.y0),
                    actionType = ActionType.RGPD
                )
            )
        }

        list.add(
            LabelEntry(
                enabled = true,
                label = stringFactoryOf(R.string.b0),
                actionType = ActionType.LEGAL_INFO
            )
        )

        if (isPricingMenuEnabled()) {
            list.add(
                LabelEntry(
                    enabled = true,
                    label = stringFactoryOf(R.string.n0),
                    actionType = ActionType.LEGAL_INFO_PRICING
                )
            )
        }

        if (isAccessibilityFeatureEnabled()) {
            list.add(
                LabelEntry(
                    enabled = true,
                    label = stringFactoryOf(R.string.q),
                    actionType = ActionType.ACCESSIBILITY
                )
            )
        }

        // The version text is formatted with the version name and version code read from
        // informationProvider at build time.
        list.add(
            VersionEntry(
                text = stringFactoryOf(
                    R.string.u,
                    informationProvider.getVersionName(),
                    informationProvider.getVersionCode()
                )
            )
        )

        return list
    }

    private fun isAccessibilityFeatureEnabled() = configuration.isFeatureEnabled(GeneralFeatures.ACCESSIBILITY)

    /**
     * Preferences always end with the night mode row. The notification, discreet mode and haptic
     * feedback rows come before it when their flags allow.
     */
    fun buildPreferenceSettings(data: SettingsData): List<SettingMenuEntry> {
        val list = mutableListOf<SettingMenuEntry>()
        list.add(Header(stringFactoryOf(R.string.S)))

        // Either notification flag shows the row, but the new flow decides the action type. With
        // both flags on, the tap sends NEW_NOTIFICATIONS; only the older flag on its own gives
        // NOTIFICATIONS.
        if (isAlertAndNotificationEnabled() || isNewAlertsAndNotificationsEnabled()) {
            list.add(
                LabelDetailEntry(
                    enabled = true,
                    title = stringFactoryOf(R.string.h0),
                    subtitle = stringFactoryOf(R.string.g0),
                    actionType = if (isNewAlertsAndNotificationsEnabled()) ActionType.NEW_NOTIFICATIONS else ActionType.NOTIFICATIONS
                )
            )
        }

        // The checked state comes from SettingsData. The presenter loads false there without
        // querying when this same flag is off.
        if (isDiscreetModeEnabled()) {
            list.add(
                SwitchDetailEntry(
                    enabled = true,
                    checked = data.isDiscreetModeActive,
                    title = stringFactoryOf(R.string.K),
                    subtitle = stringFactoryOf(R.string.J),
                    actionType = ActionType.DISCREET_MODE
                )
            )
        }

        // Reads the key that onHapticFeedbackToggled writes. When nothing is stored yet, the
        // switch shows as on because of the true default.
        if (isHapticFeedbackEnabled()) {
            list.add(
                SwitchDetailEntry(
                    enabled = true,
                    checked = userPreferences.getBoolean(
                        "PREF_KEY_HAPTIC_FEEDBACK",
                        true
                    ),
                    title = stringFactoryOf(R.string.O),
                    subtitle = stringFactoryOf(R.string.N),
                    actionType = ActionType.HAPTIC_FEEDBACK
                )
            )
        }

        list.add(
            LabelDetailEntry(
                enabled = true,
                title = stringFactoryOf(R.string.q0),
                subtitle = stringFactoryOf(R.string.r0),
                actionType = ActionType.NIGHT_MODE
            )
        )

        return list
    }

    /**
     * The older alerts entry needs three conditions at once: the settings feature flag, the user's
     * alert habilitation (checked with true as the third argument), and the pro app flag.
     */
    private fun isAlertAndNotificationEnabled() =
        configuration.isFeatureEnabled(SettingsFeatures.ALERTS_AND_NOTIFICATIONS) &&
                isHabilitationEnabled(
                    configuration.currentUser.habilitations,
                    AlertAndNotificationHabilitationKey.ALERT_AND_NOTIFICATION_ENABLED,
                    true
                ) &&
                configuration.isFeatureEnabled(GeneralFeatures.IS_PRO_APP)

    /**
     * Uses the opposite user test to RGPD and cookie consent. Instant payment is shown only when
     * isNotPrivate() is false.
     */
    private fun isInstantPaymentEnabled() =
        configuration.isFeatureEnabled(TransfersFeatures.INSTANT_PAYMENT) &&
                !configuration.currentUser.isNotPrivate()

    /**
     * RGPD and cookie consent each need their own settings flag and a user for which
     * isNotPrivate() is true.
     */
    private fun isRgpdEnabled() = configuration.isFeatureEnabled(SettingsFeatures.RGPD_FROM_SETTINGS) &&
            configuration.currentUser.isNotPrivate()

    private fun isCookieConsentEnabled() =
        configuration.isFeatureEnabled(SettingsFeatures.COOKIE_CONSENT_FROM_SETTINGS) &&
                configuration.currentUser.isNotPrivate()

    private fun isQuickBalanceEnabled() = configuration.isQuickBalanceAvailable()

    /**
     * Same pattern as deferred payment: the augmented synthesis configuration plus the feature's
     * own flag.
     */
    private fun isTransactionOrderingEnabled() =
        configuration.isAugmentedSynthesis() && configuration.isFeatureEnabled(AccountsFeatures.TRANSACTION_ORDERING)

    /**
     * The new alerts flow needs its feature flag and configuration.isCoachAvailable() to both be
     * true.
     */
    private fun isNewAlertsAndNotificationsEnabled() =
        configuration.isFeatureEnabled(SettingsFeatures.NEW_ALERTS_AND_NOTIFICATIONS) && configuration.isCoachAvailable()

    /**
     * This section has no unconditional row. With all three flags off, it holds only its header.
     */
    fun buildPaymentSettings(): List<SettingMenuEntry> {
        val list = mutableListOf<SettingMenuEntry>()
        list.add(Header(stringFactoryOf(R.string.T)))

        if (isInstantPaymentEnabled()) {
            list.add(
                LabelDetailEntry(
                    enabled = true,
                    title = stringFactoryOf(R.string.a0),
                    subtitle = stringFactoryOf(R.string.Z),
                    actionType = ActionType.INSTANT_PAYMENT
                )
            )
        }

        if (isPaylibPtopEnabled()) {
            list.add(
                LabelDetailEntry(
                    enabled = true,
                    title = stringFactoryOf(R.string.m0),
                    subtitle = stringFactoryOf(R.string.l0),
                    actionType = ActionType.PAYLIB_PTOP
                )
            )
        }

        if (isWeroEnabled()) {
            list.add(
                LabelDetailEntry(
                    enabled = true,
                    title = stringFactoryOf(R.string.v0),
                    subtitle = stringFactoryOf(R.string.u0),
                    actionType = ActionType.WERO
                )
            )
        }
        return list
    }

    private fun isPasswordRenewalEnabled() = configuration.isFeatureEnabled(LoginFeatures.PASSWORD_RENEWAL)
    private fun isPricingMenuEnabled() = configuration.isFeatureEnabled(SettingsFeatures.PRICING_MENU)

    private fun isHapticFeedbackEnabled() =
        configuration.isFeatureEnabled(LoginFeatures.AUTHENT_HAPTIC_FEEDBACK)

    private fun isWeroEnabled() = configuration.isFeatureEnabled(TransfersFeatures.TRANSFER_EPI)

    private fun isPaylibPtopEnabled() = configuration.isFeatureEnabled(TransfersFeatures.PAYLIB_PTOP)
}
