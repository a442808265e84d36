package fr.lantabex.pulsar.sdk.domain.model

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

/**
 * True when the coach module (its balance alerts) is part of this app's configuration.
 */
fun PulsarConfiguration.isCoachAvailable(): Boolean = moduleConfigurations.any { it.moduleId == "coach" }
