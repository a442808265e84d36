package fr.lantabex.pulsar.sdkblue.configuration

/**
 * Context of the legacy "Cyber" (WAPI) access of the Blue brands. The app keeps one instance; it
 * holds nothing yet.
 */
class CyberLegacyContext
