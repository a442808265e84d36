package fr.lantabex.pulsar.login.domain.biometric

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * What the biometric prompt shows.
 */
data class BiometricPromptModel(val title: StringFactory, val description: StringFactory)
