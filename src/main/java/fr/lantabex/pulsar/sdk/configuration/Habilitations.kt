package fr.lantabex.pulsar.sdk.configuration

/**
 * Whether these habilitation codes (User.habilitations) include [habilitation], named by its
 * constant.
 */
fun Collection<String>.hasHabilitation(habilitation: Enum<*>): Boolean = habilitation.name in this
