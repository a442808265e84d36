package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.sdk.configuration.dsl.PulsarConfigDsl

/**
 * Settings of outside services (analytics, monitoring, A/B testing, waiting room); null when the
 * app gives none. Each value is set by the function of the same name inside externalConfig { }.
 */
@PulsarConfigDsl
class ExternalConfig {
    var tealium: TealiumConfig? = null
        private set
    var appDynamics: AppDynamicsConfig? = null
        private set
    var kameleoon: KameleoonConfig? = null
        private set
    var waitingRoom: WaitingRoomConfig? = null
        private set

    fun tealium(value: TealiumConfig) { tealium = value }
    fun appDynamics(value: AppDynamicsConfig) { appDynamics = value }
    fun kameleoon(value: KameleoonConfig) { kameleoon = value }
    fun waitingRoom(value: WaitingRoomConfig) { waitingRoom = value }
}
