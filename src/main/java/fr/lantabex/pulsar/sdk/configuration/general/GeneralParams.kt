package fr.lantabex.pulsar.sdk.configuration.general

import fr.lantabex.pulsar.sdk.configuration.TechnicalKey

/**
 * App-wide parameters of the "general" module, named by constant name in the digital parameters.
 * ACTIVATION_MIN_VERSION_STORE_REVIEW is the lowest Android API level allowed to ask for a store
 * review.
 */
enum class GeneralParams : TechnicalKey {
    ACTIVATION_MIN_VERSION_STORE_REVIEW;

    override fun technicalKey(): String? = null
}
