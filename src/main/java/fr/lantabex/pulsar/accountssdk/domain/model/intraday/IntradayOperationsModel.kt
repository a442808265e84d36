package fr.lantabex.pulsar.accountssdk.domain.model.intraday

import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayOperationsCategory

/**
 * The intraday operations of one screen, one category per operation type.
 */
data class IntradayOperationsModel(val categories: List<IntradayOperationsCategory> = emptyList())
