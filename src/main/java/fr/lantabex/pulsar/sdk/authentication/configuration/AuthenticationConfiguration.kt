package fr.lantabex.pulsar.sdk.authentication.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager
import fr.lantabex.pulsar.sdk.datasource.keepalive.SessionAwareDelegate
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Flags of the "authentication" module. EXTENDED_CLAIMS: the session asks the server for the
 * extended set of user claims.
 */
enum class AuthenticationFeatures : ConfigurationKey {
    EXTENDED_CLAIMS;

    override fun getKey(): String? = null
}

private val authenticationModuleConfiguration = ModuleConfiguration(
    moduleId = "authentication",
    description = stringFactoryOf("Authentication"),
    features = AuthenticationFeatures.entries.associateWith { false }
)

/**
 * Returns the same instance on every call.
 */
fun getAuthenticationModuleConfiguration(): ModuleConfiguration = authenticationModuleConfiguration

/**
 * The session's keep-alive and time-out watch, single and shared by the lifecycle callbacks.
 */
private val authenticationModule = module {
    single { KeepAliveManager(get(), get()) }
    single { SessionAwareDelegate(get()) }
}

fun getAuthentModules(): List<Module> = listOf(authenticationModule)
