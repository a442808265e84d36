package fr.lantabex.pulsar.stubs.bank

import com.google.gson.JsonObject

/**
 * The coach's balance alerts (coach-data.json): each watches one of the stand-in's accounts (by
 * customer reference) and fires when its balance goes BELOW or ABOVE an amount in euros. An
 * alert keeps its index for life; a new one takes the next free index.
 */
internal class CoachBank(bank: BankStandIn) : BankPart(bank) {

    private val alerts = bankData("fr/lantabex/pulsar/stubs/bank/coach-data.json").getAsJsonArray("balanceAlerts").objects().toMutableList()

    override val routes = listOf(
        Route("GET", "/bapi/coach/v1/balanceAlerts") { Answer(200, items(alerts.map(::view))) },
        Route("POST", "/bapi/coach/v1/balanceAlerts") { call ->
            val alert = checked(call.body as? JsonObject)
            alert.addProperty("index", (alerts.maxOfOrNull { it["index"].asInt } ?: -1) + 1)
            alerts.add(alert)
            Answer(201, view(alert))
        },
        Route("PUT", "/bapi/coach/v1/balanceAlerts/{}") { call ->
            val position = position(call.pathParams[0])
            val alert = checked(call.body as? JsonObject).apply { addProperty("index", call.pathParams[0].toInt()) }
            alerts[position] = alert
            Answer(200, view(alert))
        },
        Route("DELETE", "/bapi/coach/v1/balanceAlerts/{}") { call ->
            alerts.removeAt(position(call.pathParams[0]))
            Answer(204, null)
        }
    )

    private fun position(index: String): Int =
        alerts.indexOfFirst { it["index"].asString == index }.takeIf { it >= 0 }
            ?: throw Refusal(404, "NOT_FOUND", "No balance alert $index")

    /** Only the fields an alert keeps, once each is known to be right. */
    private fun checked(body: JsonObject?): JsonObject {
        body ?: throw Refusal(400, "BAD_REQUEST", "A balance alert is expected")
        val account = body.str("accountId")
        if (bank.accounts.none { it.str("customerReference") == account }) throw Refusal(400, "UNKNOWN_ACCOUNT", "Unknown account $account")
        val type = body.str("type")
        if (type !in setOf("BELOW", "ABOVE")) throw Refusal(400, "BAD_TYPE", "Unknown alert type $type")
        val amount = body.get("amount")?.takeIf { it.isJsonPrimitive }?.asInt ?: throw Refusal(400, "BAD_AMOUNT", "amount is missing")
        return obj("accountId" to account, "amount" to amount, "type" to type)
    }

    private fun view(alert: JsonObject) = alert.deepCopy().apply {
        addProperty("accountLabel", bank.accounts.first { it.str("customerReference") == alert.str("accountId") }.str("label"))
    }
}
