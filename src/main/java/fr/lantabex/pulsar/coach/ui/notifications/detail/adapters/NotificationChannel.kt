package fr.lantabex.pulsar.coach.ui.notifications.detail.adapters

/**
 * A way a coach notification reaches the user.
 */
enum class NotificationChannel {
    PUSH,
    EMAIL,
    SMS
}
