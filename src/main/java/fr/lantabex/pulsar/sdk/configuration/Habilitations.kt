package fr.lantabex.pulsar.sdk.configuration

/**
 * Whether these habilitation codes (User.habilitations) include [habilitation], named by its
 * constant.
 */
fun Collection<String>.hasHabilitation(habilitation: Enum<*>): Boolean = habilitation.name in this

/**
 * Whether the flag is on and the connected user holds [habilitation].
 */
fun PulsarConfiguration.isFeatureEnabledWithHabilitation(feature: ConfigurationKey, habilitation: Enum<*>): Boolean =
    isFeatureEnabled(feature) && currentUser.habilitations.hasHabilitation(habilitation)
