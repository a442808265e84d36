package fr.lantabex.pulsar.sdk.configuration.habilitations

/**
 * Habilitations of the alerts and notifications; each constant's name is the code the bank grants.
 */
enum class AlertAndNotificationHabilitationKey {
    ALERT_AND_NOTIFICATION_ENABLED
}
