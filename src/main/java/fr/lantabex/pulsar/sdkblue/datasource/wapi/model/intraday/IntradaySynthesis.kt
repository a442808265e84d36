package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.intraday

import fr.lantabex.pulsar.comm.bapi.resources.HalResource

/**
 * Intraday synthesis of the user's accounts: both balances, and one entry per operation type and
 * status. Its HAL link "operations-intraday" leads to the operations themselves.
 */
class IntradaySynthesis(
    val balancePostingDate: IntradayAmountWapi? = null,
    val balanceValueDate: IntradayAmountWapi? = null,
    val listTypesOperations: List<IntradayTypeOperation>? = null
) : HalResource()
