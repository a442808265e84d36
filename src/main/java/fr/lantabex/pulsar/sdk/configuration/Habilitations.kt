package fr.lantabex.pulsar.sdk.configuration

/**
 * Whether these habilitation codes (User.habilitations) include [habilitation], named by its
 * constant.
 */
fun Collection<String>.hasHabilitation(habilitation: Enum<*>): Boolean = habilitation.name in this

/**
 * Whether [habilitations] include [habilitation]; [defaultValue] while the user's habilitations
 * are not known (none read yet).
 */
fun isHabilitationEnabled(habilitations: Collection<String>, habilitation: Enum<*>, defaultValue: Boolean): Boolean =
    if (habilitations.isEmpty()) defaultValue else habilitations.hasHabilitation(habilitation)

/**
 * Whether the flag is on and the connected user holds [habilitation].
 */
fun PulsarConfiguration.isFeatureEnabledWithHabilitation(feature: ConfigurationKey, habilitation: Enum<*>): Boolean =
    isFeatureEnabled(feature) && currentUser.habilitations.hasHabilitation(habilitation)
