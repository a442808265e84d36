package fr.lantabex.pulsar.sdk.configuration

/**
 * Kameleoon A/B testing settings. The app gives none, so this holds nothing.
 */
class KameleoonConfig
