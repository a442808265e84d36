package fr.lantabex.pulsar.sdk.ui.mvi

/**
 * A one-time event an MVI screen acts on (navigation, dialog), delivered once to one observer.
 */
interface Effect
