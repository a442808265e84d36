package fr.lantabex.pulsar.sdk.configuration.inappreview

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled

/**
 * Whether the app may ask the user for a store review (general flag IN_APP_REVIEW).
 */
fun PulsarConfiguration.isInAppReviewEnabled(): Boolean = isFeatureEnabled(GeneralFeatures.IN_APP_REVIEW)
