package fr.lantabex.pulsar.sdk.configuration

/**
 * AppDynamics monitoring settings. Held only: no AppDynamics agent runs in this build.
 */
class AppDynamicsConfig(
    val applicationName: String,
    val key: String,
    val eumServer: String
)
