package fr.lantabex.pulsar.accountssdk.domain.model.intraday

import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayOperationStatus

/**
 * The three groups of intraday operations a screen can show, each with the WAPI status codes it
 * gathers: recorded (C), in process (T and S_T) and estimated (P). Enums are Serializable, so a
 * value travels as an intent extra.
 */
enum class IntradayDomainStatus(val statuses: Collection<IntradayOperationStatus>) {
    RECORDED(listOf(IntradayOperationStatus.C)),
    IN_PROGRESS(listOf(IntradayOperationStatus.T, IntradayOperationStatus.S_T)),
    ESTIMATED(listOf(IntradayOperationStatus.P))
}
