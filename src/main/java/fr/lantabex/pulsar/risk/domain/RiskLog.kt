package fr.lantabex.pulsar.risk.domain

import timber.log.Timber

/**
 * The fraud-risk assessment's log lines, tagged "RISK|".
 */
fun logRiskInfo(message: String) = Timber.i("RISK|%s", message)

fun logRiskError(throwable: Throwable, message: String) = Timber.e(throwable, "RISK|%s", message)
