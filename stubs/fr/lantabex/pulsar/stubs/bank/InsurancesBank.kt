/*
 * The insurance part of the bank stand-in (see BankStandIn.kt): the user's contracts and
 * simulations, the partner flow contexts, rerouting tokens towards the partners and request
 * tracking, over insurances-data.json.
 */
package fr.lantabex.pulsar.stubs.bank

import com.google.gson.JsonObject
import java.time.LocalDate

private const val INSURANCE = "/bapi/insurance/v1/"

/** The operation of a context that saves a simulation. */
private const val SUBSCRIBE = "subscribe"

/**
 * Contracts as the data lists them. Registering a context opens a partner session; a context for a
 * subscription also saves a simulation, which the offers list from then on. Ending the session
 * forgets its contexts. A rerouting token is granted for a known partner only, and for a contract
 * the user holds.
 */
internal class InsurancesBank(bank: BankStandIn) : BankPart(bank) {

    private val data = bankData("fr/lantabex/pulsar/stubs/bank/insurances-data.json")
    private val contracts = data.getAsJsonArray("contracts").objects()
    private val offers = data.getAsJsonArray("offers").objects().toMutableList()
    private val contexts = mutableListOf<JsonObject>()

    override val routes = listOf(
        Route("GET", INSURANCE + "contracts") { Answer(200, items(contracts)) },
        Route("POST", INSURANCE + "contexts", ::createContext),
        Route("GET", INSURANCE + "offers") { Answer(200, items(offers)) },
        Route("POST", INSURANCE + "reroutingTokens", ::reroutingToken),
        Route("GET", INSURANCE + "banks/{}/trackings/{}", ::tracking),
        Route("DELETE", INSURANCE + "session") { contexts.clear(); Answer(204, null) }
    )

    private fun createContext(call: Call): Answer {
        val request = call.body as? JsonObject ?: throw Refusal(400, "BAD_REQUEST", "A context is expected")
        val pegaType = request.str("pegaType") ?: throw Refusal(400, "BAD_REQUEST", "pegaType is missing")
        val context = request.deepCopy().apply { addProperty("id", "CTX-" + bank.nextId()) }
        contexts += context
        if (request.str("operation") == SUBSCRIBE) {
            offers += obj(
                "id" to "SIM-" + bank.nextId(),
                "label" to "Simulation $pegaType",
                "contextId" to context.str("id"),
                "pegaType" to pegaType,
                "date" to LocalDate.now()
            )
        }
        return Answer(201, context)
    }

    private fun reroutingToken(call: Call): Answer {
        val request = call.body as? JsonObject ?: throw Refusal(400, "BAD_REQUEST", "A token request is expected")
        val partner = request.str("partner")
        if (data.getAsJsonArray("partners").none { it.asString == partner }) {
            throw Refusal(404, "NOT_FOUND", "Unknown partner $partner")
        }
        val contract = request.str("contractId")
        if (contract != null && contracts.none { it.str("id") == contract }) {
            throw Refusal(404, "NOT_FOUND", "Unknown contract $contract")
        }
        val target = request.str("target") ?: "consult"
        return Answer(200, request.deepCopy().apply {
            addProperty("token", "$partner-$target-" + bank.nextId())
            addProperty("url", call.origin + "/partners/$partner/$target")
        })
    }

    private fun tracking(call: Call): Answer {
        val (bankId, id) = call.pathParams
        return Answer(200, data.getAsJsonArray("trackings").objects()
            .firstOrNull { it.str("bankId") == bankId && it.str("id") == id }
            ?: throw Refusal(404, "NOT_FOUND", "No tracking $id at bank $bankId"))
    }
}
