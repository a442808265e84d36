/*
 * Gathers the brand-specific setup: two ordered lists of module configurations, the Koin injection
 * modules, the legacy WAPI context with its routes, and the function that switches feature flags.
 * The lists and values are read-only top-level properties. Each getter they call runs once, when
 * the property is initialized, and the property keeps the instance it got. applyBrandSetup hands a
 * PulsarConfiguration to applyFeatureConfiguration, which sets named Boolean flags on the
 * configurations of individual modules. Its doc places this after the configuration is built, so
 * the flags are written to an existing configuration rather than during its creation.
 */
package fr.lantabex.pulsar.appblueb2b.configuration

import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.getAccountsModuleConfiguration
import fr.lantabex.pulsar.accountsblueb2b.configuration.getModuleConfiguration as getAccountsBlueModuleConfiguration
import fr.lantabex.pulsar.operationtraysviewblue.configuration.getModuleConfiguration as getOperationTraysViewModuleConfiguration
import fr.lantabex.pulsar.appcommon.configuration.findExtraMenuModule
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuFeatures
import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.configuration.getCardModuleConfiguration
import fr.lantabex.pulsar.contact.configuration.ContactFeatures
import fr.lantabex.pulsar.contact.configuration.getContactModuleConfiguration
import fr.lantabex.pulsar.contactblue.configuration.getContactBlueModuleConfiguration
import fr.lantabex.pulsar.documentsblue.configuration.getDocumentsBlueInjectionModule
import fr.lantabex.pulsar.documentsblue.configuration.getDocumentsBlueModuleConfiguration
import fr.lantabex.pulsar.funding.configuration.getFundingModule
import fr.lantabex.pulsar.funding.configuration.getModuleConfiguration as getFundingModuleConfiguration
import fr.lantabex.pulsar.insurancesblue.configuration.getInsurancesBlueInjectionModule
import fr.lantabex.pulsar.insurancesblue.configuration.getInsurancesBlueModuleConfiguration
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.configuration.getLoginModuleConfiguration
import fr.lantabex.pulsar.loyaltyblue.configuration.getLoyaltyBlueInjectionModule
import fr.lantabex.pulsar.loyaltyblue.configuration.getModuleConfiguration as getLoyaltyModuleConfiguration
import fr.lantabex.pulsar.profilesdk.configuration.ProfileSdkFeatures
import fr.lantabex.pulsar.profilesdk.configuration.getProfileSdkModuleConfiguration
import fr.lantabex.pulsar.requestblue.configuration.getRequestsBlueInjectionModule
import fr.lantabex.pulsar.requestblue.configuration.getRequestsBlueModuleConfiguration
import fr.lantabex.pulsar.sdk.authentication.configuration.AuthenticationFeatures
import fr.lantabex.pulsar.sdk.authentication.configuration.getAuthenticationModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.general.getGeneralModuleConfiguration
import fr.lantabex.pulsar.sdkblue.configuration.CyberLegacyContext
import fr.lantabex.pulsar.sdkblue.configuration.createWapiRoutes
import fr.lantabex.pulsar.sdkblue.configuration.getSdkBlueInjectionModule
import fr.lantabex.pulsar.sdkblue.configuration.getSdkBlueModuleConfiguration
import fr.lantabex.pulsar.securpass.configuration.SecurPassFeatures
import fr.lantabex.pulsar.securpass.configuration.getSecurPassModuleConfiguration
import fr.lantabex.pulsar.settings.configuration.SettingsFeatures
import fr.lantabex.pulsar.settings.configuration.getSettingsModuleConfiguration
import fr.lantabex.pulsar.smartwithdrawal.configuration.getSmartWithdrawalInjectionModule
import fr.lantabex.pulsar.smartwithdrawal.configuration.getSmartWithdrawalModuleConfiguration
import fr.lantabex.pulsar.subscriptionmanagement.configuration.subscriptionManagementQualifier
import fr.lantabex.pulsar.subscriptionmanagement.domain.myrequests.useCase.MyRequestsUseCase
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.configuration.getTransferModuleConfiguration
import fr.lantabex.pulsar.accountssdk.configuration.getModuleConfiguration as getAccountsSdkModuleConfiguration
import fr.lantabex.pulsar.appcommon.configuration.getCommonModule
import fr.lantabex.pulsar.appcommonb2b.configuration.getAppCommonB2BModuleConfiguration
import fr.lantabex.pulsar.coach.configuration.getCoachModuleConfiguration
import fr.lantabex.pulsar.insurancesb2b.configuration.getInsurancesB2BModuleConfiguration
import fr.lantabex.pulsar.profileb2b.configuration.getProfileB2BModuleConfiguration
import fr.lantabex.pulsar.quickbalancesdk.configuration.getQuickBalanceSdkModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.transferb2b.configuration.getConfiguration as getTransferB2BModuleConfiguration
import fr.lantabex.pulsar.transferblueb2b.configuration.getModuleConfiguration as getTransferBlueModuleConfiguration
import org.koin.dsl.module

/**
 * These blue-brand configurations precede brandModuleConfigurations, which its doc says is added
 * after this list. So when a key is mapped both here and there, the entry here is the one found
 * first. Getter order inside this list decides the same question among its own entries.
 */
internal val moduleConfigurations = listOf(
    getSdkBlueModuleConfiguration(),
    getAccountsBlueModuleConfiguration(),
    getOperationTraysViewModuleConfiguration(),
    getSmartWithdrawalModuleConfiguration(),
    getDocumentsBlueModuleConfiguration(),
    getContactBlueModuleConfiguration(),
    getInsurancesBlueModuleConfiguration(),
    getRequestsBlueModuleConfiguration(),
    getLoyaltyModuleConfiguration(),
    getFundingModuleConfiguration(),
)

/**
 * Koin modules for the brand. Only the last entry is written inline here; every other entry comes
 * from a feature's own getter, evaluated once when this property is initialized.
 */
internal val injectionModules = listOf(
    getSdkBlueInjectionModule(),
    getSmartWithdrawalInjectionModule(),
    getDocumentsBlueInjectionModule(),
    getInsurancesBlueInjectionModule(),
    getRequestsBlueInjectionModule(),
    getLoyaltyBlueInjectionModule(),
    getFundingModule(),
    module {
        // Exposes the subscription management MyRequestsUseCase without its qualifier
        single<MyRequestsUseCase> {
            // The qualifier is obtained inside the definition lambda. It is therefore computed
            // when Koin first resolves the unqualified MyRequestsUseCase, not when this module is
            // built.
            val qualifier = subscriptionManagementQualifier()
            // Delegates to the qualified definition. Because the binding is a single, the instance
            // from the first resolution is cached and returned to every later unqualified get. If
            // nothing is registered under the qualifier, Koin fails at that first resolution, not
            // when the module list is created.
            get<MyRequestsUseCase>(qualifier = qualifier)
        }
    }
)

/**
 * brandSpecificConfig refers to this same instance, so both names share one context object.
 */
internal val cyberLegacyContext = CyberLegacyContext()

/**
 * Computed once when this file's properties initialize; nothing else in this file reads it.
 */
internal val wapiRoutes = createWapiRoutes()

/**
 * The brand's own settings handed to the configuration (brandConfig): its legacy WAPI context.
 */
internal val brandSpecificConfig = cyberLegacyContext

/**
 * The module configurations the app adds after [moduleConfigurations]: the app's own (extra menu,
 * application, common) and those of the shared modules. The bottom navigation shows a tab only
 * for a module registered here ("accounts", "transfer-blue-b2b", "cards"; "documentsblue" is in
 * [moduleConfigurations]). A key mapped by several modules opens the first one's screen, so the
 * B2B transfer module comes before the shared transfer module.
 */
internal val brandModuleConfigurations: List<ModuleConfiguration> = listOf(
    getExtraMenuModuleConfiguration(),
    getModuleConfiguration(),
    getCommonModule(),
    getAppCommonB2BModuleConfiguration(),
    getAuthenticationModuleConfiguration(),
    getGeneralModuleConfiguration(),
    getLoginModuleConfiguration(),
    getSecurPassModuleConfiguration(),
    getAccountsModuleConfiguration(),
    getAccountsSdkModuleConfiguration(),
    getTransferBlueModuleConfiguration(),
    getTransferB2BModuleConfiguration(),
    getTransferModuleConfiguration(),
    getCardModuleConfiguration(),
    getContactModuleConfiguration(),
    getSettingsModuleConfiguration(),
    getProfileSdkModuleConfiguration(),
    getProfileB2BModuleConfiguration(),
    getCoachModuleConfiguration(),
    getQuickBalanceSdkModuleConfiguration(),
    getInsurancesB2BModuleConfiguration()
)

/**
 * Applies the brand's feature flags to the configuration just built.
 */
internal fun applyBrandSetup(configuration: PulsarConfiguration) = configuration.applyFeatureConfiguration()

/**
 * Each step gets one module's configuration and calls setFeature with a flag key and a Boolean. No
 * key is written twice here, so the order of the steps does not change the resulting flags.
 */
internal fun PulsarConfiguration.applyFeatureConfiguration() {
    getAuthenticationModuleConfiguration().setFeature(AuthenticationFeatures.EXTENDED_CLAIMS, true)
    // Both login flags go through one apply block, so the getter is called once and both writes
    // land on the same returned object.
    getLoginModuleConfiguration().apply {
        setFeature(LoginFeatures.REQUIRE_BANK_SELECTION, true)
        setFeature(LoginFeatures.REDIRECT_PRIVATE_USERS, true)
    }

    // IS_PRO_APP and DISPLAY_WAPI_KEY are both switched on for this brand on the general
    // configuration.
    getGeneralModuleConfiguration().apply {
        setFeature(GeneralFeatures.IS_PRO_APP, true)
        setFeature(GeneralFeatures.DISPLAY_WAPI_KEY, true)
    }

    // The extra menu configuration comes from findExtraMenuModule called on this receiver, not
    // from a get…Configuration getter. The three menu flags are set on whatever it returns.
    findExtraMenuModule().apply {
        setFeature(ExtraMenuFeatures.EXTRA_MENU_FEATURE_SUBSCRIPTION, true)
        setFeature(ExtraMenuFeatures.EXTRA_MENU_FEATURE_REQUESTS, true)
        setFeature(ExtraMenuFeatures.EXTRA_MENU_FEATURE_PAYMENT_METHOD, true)
    }

    // A single flag, so no apply block is needed.
    getContactModuleConfiguration().setFeature(ContactFeatures.MAIL_TO_CUSTOM, true)

    // The largest group: six accounts flags, all set true, covering mortgage redirection, list
    // header, account search and the classic operation search, date interval and detail view.
    getAccountsModuleConfiguration().apply {
        setFeature(AccountsFeatures.MORTGAGE_REDIRECTION_ENABLED, true)
        setFeature(AccountsFeatures.ACCOUNT_LIST_HEADER, true)
        setFeature(AccountsFeatures.ACCOUNT_SEARCH, true)
        setFeature(AccountsFeatures.CLASSIC_OPERATION_SEARCH, true)
        setFeature(AccountsFeatures.CLASSIC_OPERATION_DATE_INTERVAL, true)
        setFeature(AccountsFeatures.CLASSIC_DETAIL_VIEW_OPERATION, true)
    }

    // The transfer module gets one flag turned off and one turned on in the same block.
    getTransferModuleConfiguration().apply {
        // Set explicitly to false, so this value does not depend on what the transfer module would
        // use without it.
        setFeature(TransfersFeatures.DISPLAY_PRO_INDICATOR, false)
        setFeature(TransfersFeatures.PAYEE_NEW_ADD_INFORMATION, true)
    }

    // Both card flags are enabled. The settings step below enables a separate alerts flag on its
    // own module.
    getCardModuleConfiguration().apply {
        setFeature(CardFeatures.CARD_FEATURE_PAYMENT_METHOD_WITHDRAWAL, true)
        setFeature(CardFeatures.CARD_FEATURE_ALERT_AND_NOTIFICATION, true)
    }

    // Alerts and notifications are enabled in settings as well as on the card module above; each
    // module has its own key.
    getSettingsModuleConfiguration().setFeature(SettingsFeatures.ALERTS_AND_NOTIFICATIONS, true)

    // Set explicitly to false, the second of the two flags this function turns off.
    getSecurPassModuleConfiguration().setFeature(SecurPassFeatures.SECURPASS_FRAUD_UPDATE_PASSWORD_BUTTON, false)

    // Three profile requirements are set true in one block: bank code, private email and physical
    // person ID.
    getProfileSdkModuleConfiguration().apply {
        setFeature(ProfileSdkFeatures.PROFILE_FEATURE_REQUIRE_BANK_CODE, true)
        setFeature(ProfileSdkFeatures.PROFILE_FEATURE_REQUIRE_PRIVATE_EMAIL, true)
        setFeature(ProfileSdkFeatures.PROFILE_FEATURE_REQUIRE_PHYSICAL_PERSON_ID, true)
    }
}
