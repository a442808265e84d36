package fr.lantabex.pulsar.comm.bapi.services.coach

/**
 * Coach routes: the user's balance alerts, and one alert by its index (%s).
 */
enum class CoachRoutes {
    BALANCE_ALERTS,
    BALANCE_ALERT
}

val coachPaths = mapOf(
    CoachRoutes.BALANCE_ALERTS to "coach/v1/balanceAlerts",
    CoachRoutes.BALANCE_ALERT to "coach/v1/balanceAlerts/%s"
)
