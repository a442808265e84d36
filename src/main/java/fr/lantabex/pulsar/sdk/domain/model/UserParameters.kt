package fr.lantabex.pulsar.sdk.domain.model

/**
 * Parameters of the application's user, given to the configuration at start-up. The app sets
 * none yet; the user's details arrive with authentication.
 */
class UserParameters
