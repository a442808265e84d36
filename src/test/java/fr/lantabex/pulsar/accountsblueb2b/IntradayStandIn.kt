package fr.lantabex.pulsar.accountsblueb2b

import com.google.gson.JsonObject
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.accountsblueb2b.configuration.getAccountsBlueModule
import fr.lantabex.pulsar.accountsblueb2b.configuration.getModuleConfiguration

/**
 * The intraday module as the app runs it, against the bank stand-in.
 */
class IntradayStandIn : PulsarStandIn({ listOf(getAccountsBlueModule()) }, { listOf(getModuleConfiguration()) })

/**
 * One entry of the stand-in's intraday synthesis: count and total of one type in one status.
 */
data class StandInType(val status: String, val type: String, val label: String, val count: Int, val total: Double)

/**
 * The operation types the stand-in's synthesis lists, limited to [accounts] when given.
 */
fun IntradayStandIn.types(accounts: String? = null): List<StandInType> =
    synthesis(accounts)["listTypesOperations"].asJsonArray.map { it.asJsonObject }.map {
        StandInType(
            it["status"].asString,
            it["operationType"].asString,
            it["operationLabel"].asString,
            it["operationsNumber"].asInt,
            it["totalAmount"].asJsonObject["value"].asDouble
        )
    }

/**
 * The stand-in's intraday synthesis, limited to [accounts] (comma-joined references) when given.
 */
fun IntradayStandIn.synthesis(accounts: String? = null): JsonObject =
    read("/wapi/2.0/intraday/synthese" + accounts?.let { "?listeNumerosComptes=$it" }.orEmpty()).asJsonObject

/**
 * A balance of the stand-in's synthesis ("balancePostingDate" or "balanceValueDate").
 */
fun JsonObject.balance(name: String): Double = this[name].asJsonObject["value"].asDouble
