package fr.lantabex.pulsar.coach.ui.notifications.main.adapters

/**
 * The rows of the coach notifications menu.
 */
sealed interface CoachNotificationsMainMenuEntry {
    /** A placeholder row shown while the menu loads. */
    data object NotificationsShimmering : CoachNotificationsMainMenuEntry
}
