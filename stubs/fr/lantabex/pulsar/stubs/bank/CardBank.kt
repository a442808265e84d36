package fr.lantabex.pulsar.stubs.bank

import com.google.gson.JsonObject
import java.math.BigDecimal

/**
 * The user's payment cards (cards-data.json): their lock, and their limits, of which the used
 * part is the sum of the card's operations of that kind (PAYMENT or WITHDRAWAL). A limit can be
 * set from 1 up to its maximum, and not raised for a minor holder.
 */
internal class CardBank(bank: BankStandIn) : BankPart(bank) {

    private val data = bankData("fr/lantabex/pulsar/stubs/bank/cards-data.json")
    private val cards = data.getAsJsonArray("cards").objects()
    private val operations = data.getAsJsonArray("cardOperations").objects()

    override val routes = listOf(
        Route("GET", "/bapi/card/v1/cards") {
            Answer(200, items(cards.map { card ->
                card.deepCopy().apply { remove("thresholds") }
            }))
        },
        Route("PUT", "/bapi/card/v1/cards/{}/lock") { call ->
            val locked = (call.body as? JsonObject)?.get("locked")?.asBoolean ?: throw Refusal(400, "BAD_REQUEST", "locked is missing")
            card(call.pathParams[0]).addProperty("locked", locked)
            Answer(200, obj("locked" to locked))
        },
        Route("GET", "/bapi/card/v1/cards/{}/thresholds") { call -> Answer(200, thresholds(card(call.pathParams[0]))) },
        Route("PUT", "/bapi/card/v1/cards/{}/thresholds") { call ->
            val card = card(call.pathParams[0])
            val body = call.body as? JsonObject ?: throw Refusal(400, "BAD_REQUEST", "New limits are expected")
            val limits = card.getAsJsonObject("thresholds")
            listOf("payment" to "paymentThreshold", "withdrawal" to "withdrawalThreshold").map { (kind, field) ->
                val limit = limits.getAsJsonObject(kind)
                val asked = body.get(field)?.asInt ?: throw Refusal(400, "BAD_REQUEST", "$field is missing")
                if (asked < 1 || asked > limit["maxLimit"].asInt) {
                    throw Refusal(422, "LIMIT_OUT_OF_RANGE", "$field must be between 1 and ${limit["maxLimit"].asInt}")
                }
                if (asked > limit["limit"].asInt && limits.get("minorHolder")?.asBoolean == true) {
                    throw Refusal(403, "MINOR_HOLDER", "The limits of a minor's card can't be raised")
                }
                limit to asked
            }.forEach { (limit, asked) -> limit.addProperty("limit", asked) }
            Answer(200, thresholds(card))
        }
    )

    private fun card(id: String) = cards.firstOrNull { it.str("id") == id } ?: throw Refusal(404, "NOT_FOUND", "Unknown card $id")

    private fun thresholds(card: JsonObject): JsonObject = card.getAsJsonObject("thresholds").deepCopy().apply {
        addProperty("cardId", card.str("id"))
        listOf("payment" to "PAYMENT", "withdrawal" to "WITHDRAWAL").forEach { (kind, type) ->
            getAsJsonObject(kind).addProperty("used", operations
                .filter { it.str("cardId") == card.str("id") && it.str("type") == type }
                .fold(BigDecimal.ZERO) { sum, it -> sum + it.dec("amount") })
        }
    }
}
