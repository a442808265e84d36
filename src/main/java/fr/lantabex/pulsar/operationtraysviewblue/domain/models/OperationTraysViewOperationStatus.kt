package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import androidx.annotation.StringRes
import fr.lantabex.pulsar.operationtraysviewblue.R
import java.io.Serializable

/**
 * Status of an order by the server's code: waiting for decisions (TO_VALIDATE), being executed
 * delivery by delivery (IN_PROGRESS), or done (VALIDATED, REMOVED). An unknown code reads as
 * UNKNOWN.
 */
enum class OperationTraysViewOperationStatus(val code: String, @StringRes val statusName: Int) : Serializable {
    TO_VALIDATE("TO_VALIDATE", R.string.operation_trays_view_status_to_validate),
    IN_PROGRESS("IN_PROGRESS", R.string.operation_trays_view_status_in_progress),
    VALIDATED("VALIDATED", R.string.operation_trays_view_status_validated),
    REMOVED("REMOVED", R.string.operation_trays_view_status_removed),
    UNKNOWN("", R.string.operation_trays_view_status_unknown);

    companion object {
        fun fromCode(code: String?): OperationTraysViewOperationStatus =
            entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
