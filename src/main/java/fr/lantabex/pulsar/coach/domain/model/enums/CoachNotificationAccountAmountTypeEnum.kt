package fr.lantabex.pulsar.coach.domain.model.enums

import androidx.annotation.StringRes
import fr.lantabex.pulsar.coach.R

/**
 * When a balance alert fires: the balance going below, or above, the alert's amount. code is the
 * server's name for it.
 */
enum class CoachNotificationAccountAmountTypeEnum(@StringRes val labelRes: Int, val code: String) {
    BELOW(R.string.coach_notifications_account_amount_type_below, "BELOW"),
    ABOVE(R.string.coach_notifications_account_amount_type_above, "ABOVE");

    companion object {
        fun fromCode(code: String?): CoachNotificationAccountAmountTypeEnum? = entries.firstOrNull { it.code == code }
    }
}
