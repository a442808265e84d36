package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.sdk.domain.model.User
import fr.lantabex.pulsar.sdk.domain.model.UserParameters

/**
 * The whole application configuration, built once at start-up with pulsarConfig { }: the user's
 * parameters, the servers and routes, authentication, keep-alive, the brand's own settings and
 * every feature module's ModuleConfiguration, in the order they were added.
 */
class PulsarConfiguration(
    val userParameters: UserParameters,
    val envConfig: EnvConfig,
    val authConfig: AuthConfig,
    val keepAlive: KeepAliveConfig,
    val brandConfig: Any?,
    val moduleConfigurations: List<ModuleConfiguration>
) {
    /** The connected user; the login sets it. */
    var currentUser: User = User()

    /** The session of the connected user; not authenticated until the login ends. */
    val session: Session = Session()

    /** The connected user's bank. */
    fun bank(): Bank = Bank(currentUser.bankCode)

    /** The client id the bank's servers know this application by (authConfig's clientKey). */
    val clientId: String
        get() = authConfig.clientKey

    /** This application as the bank's servers know it. */
    val application: ApplicationIdentity
        get() = ApplicationIdentity(clientId)
}

/**
 * The identity of the application: its id is the client id.
 */
data class ApplicationIdentity(val id: String)

/**
 * The state of the flag in the module that declares it; false when no module declares it.
 */
fun PulsarConfiguration.isFeatureEnabled(feature: ConfigurationKey): Boolean =
    moduleConfigurations.firstOrNull { it.features.containsKey(feature) }
        ?.isFeatureEnabled(feature)
        ?: false

/**
 * The parameter's value; "" while it has none.
 */
fun ModuleConfiguration.getParameter(param: TechnicalKey): String = findParameter(param).orEmpty()

/**
 * The value of the parameter in the module that declares it, formatted with args when given
 * (String.format); "" when no module has a value for it.
 */
fun PulsarConfiguration.getUrl(param: TechnicalKey, vararg args: String): String {
    val url = moduleConfigurations.firstNotNullOfOrNull { it.findParameter(param) }.orEmpty()
    return if (args.isEmpty()) url else url.format(*args)
}

/**
 * The parameter read as an Int, or defaultValue when no module has a numeric value for it.
 */
fun PulsarConfiguration.getIntParameter(param: TechnicalKey, defaultValue: Int): Int =
    moduleConfigurations.firstNotNullOfOrNull { it.findParameter(param) }?.toIntOrNull() ?: defaultValue
