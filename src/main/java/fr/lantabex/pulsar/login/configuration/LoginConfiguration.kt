package fr.lantabex.pulsar.login.configuration

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.onboarding.DpwForProtectedUsersWebviewActivity
import fr.lantabex.pulsar.login.ui.onboarding.IncentiveOptInActivity
import fr.lantabex.pulsar.sdk.ui.interstitial.InterstitialActivity
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity
import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.TechnicalKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * Flags of the "login" module, named by constant name in the digital parameters.
 */
enum class LoginFeatures : ConfigurationKey {
    LOST_IDENTIFIER,
    LOST_PASSWORD,
    USER_CAPACITIES,
    BIOMETRY,
    PASSWORD_RENEWAL,
    AUTHENT_HAPTIC_FEEDBACK,
    REQUIRE_BANK_SELECTION,
    REDIRECT_PRIVATE_USERS,
    /** App-to-app sign-in for account-reading third parties. */
    AISP,
    /** Lets an app-to-app link ask to choose the app that opens it. */
    TPP_APP_CHOOSER;

    override fun getKey(): String? = null
}

/**
 * Parameters of the "login" module: the pages opened for protected users, lost credentials and the
 * app's news.
 */
enum class LoginParams : TechnicalKey {
    DPW_FOR_PROTECTED_USERS,
    LOST_IDENTIFIER_URL,
    LOST_PASSWORD_URL,
    /** The page of the app's news, shown once after an update. */
    NEWS_URL;

    override fun technicalKey(): String? = null
}

private val moduleConfiguration = ModuleConfiguration(
    moduleId = "login",
    description = stringFactoryOf(R.string.login_module_name),
    features = mapOf(
        LoginFeatures.LOST_IDENTIFIER to true,
        LoginFeatures.LOST_PASSWORD to true,
        LoginFeatures.USER_CAPACITIES to true,
        LoginFeatures.BIOMETRY to false,
        LoginFeatures.PASSWORD_RENEWAL to true,
        LoginFeatures.AUTHENT_HAPTIC_FEEDBACK to false,
        LoginFeatures.REQUIRE_BANK_SELECTION to false,
        LoginFeatures.REDIRECT_PRIVATE_USERS to false,
        LoginFeatures.AISP to true,
        LoginFeatures.TPP_APP_CHOOSER to false
    ),
    destinations = mapOf(
        NavigationKey.DPW_FOR_PROTECTED_USERS to DpwForProtectedUsersWebviewActivity::class.java,
        NavigationKey.INTERSTITIAL to InterstitialActivity::class.java,
        NavigationKey.INCENTIVE_OPT_IN to IncentiveOptInActivity::class.java,
        NavigationKey.NEWS to GenericWebViewActivity::class.java
    ),
    params = LoginParams.entries
)

/**
 * Returns the same instance on every call.
 */
fun getLoginModuleConfiguration(): ModuleConfiguration = moduleConfiguration

/**
 * The login module's configuration among the application's.
 */
fun loginConfiguration(configuration: PulsarConfiguration): ModuleConfiguration =
    configuration.moduleConfigurations.first { it.moduleId == moduleConfiguration.moduleId }

fun isAppChooserEnabled(configuration: PulsarConfiguration): Boolean =
    loginConfiguration(configuration).isFeatureEnabled(LoginFeatures.TPP_APP_CHOOSER)
