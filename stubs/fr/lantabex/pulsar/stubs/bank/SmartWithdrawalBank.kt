package fr.lantabex.pulsar.stubs.bank

import com.google.gson.JsonObject
import java.time.LocalDate

private const val TOKENS = "/wapi/2.0/retraits-sans-carte"

/**
 * The stand-in's cardless withdrawal part (data in smartwithdrawal-data.json): the pending codes
 * with how many may be pending and the amount left of the daily allowance; a new code (multiple of
 * 10 euros, within what is left, fewer than the maximum pending) is taken from the first euro
 * account, valid until tomorrow; a code is cancelled by its id.
 */
internal class SmartWithdrawalBank(bank: BankStandIn) : BankPart(bank) {

    private val data = bankData("fr/lantabex/pulsar/stubs/bank/smartwithdrawal-data.json")
    private val tokens = data.getAsJsonArray("tokens")

    override val routes = listOf(
        Route("GET", TOKENS) { Answer(200, list()) },
        Route("POST", TOKENS, ::create),
        Route("DELETE", "$TOKENS/{}", ::cancel)
    )

    private fun list() = obj(
        "maxTokens" to data.get("maxTokens").asInt,
        "remainingAllowance" to remaining(),
        "tokens" to com.google.gson.JsonArray().apply {
            tokens.objects().forEach { token ->
                add(token.deepCopy().apply {
                    addProperty("accountLabel", account(token.str("account")).str("label"))
                    addProperty("expired", LocalDate.parse(token.str("expiryDate")).isBefore(LocalDate.now()))
                    remove("account")
                })
            }
        }
    )

    private fun pending() = tokens.objects().filter { !LocalDate.parse(it.str("expiryDate")).isBefore(LocalDate.now()) }

    private fun remaining() = data.get("dailyAllowance").asInt - pending().sumOf { it.get("amount").asInt }

    private fun create(call: Call): Answer {
        val amount = (call.body as? JsonObject)?.get("amount")?.asInt ?: throw Refusal(400, "BAD_REQUEST", "amount is missing")
        if (amount <= 0 || amount % 10 != 0) throw Refusal(422, "INVALID_AMOUNT", "$amount is not a multiple of 10")
        if (amount > remaining()) throw Refusal(422, "ALLOWANCE_EXCEEDED", "Only ${remaining()} left today")
        if (pending().size >= data.get("maxTokens").asInt) throw Refusal(409, "TOO_MANY_TOKENS", "Too many pending codes")
        val account = bank.accounts.first { it.str("currency") == "EUR" }
        val id = bank.nextId()
        val token = obj(
            "id" to "RSC-$id",
            "amount" to amount,
            "account" to account.str("customerReference"),
            "code" to (1000 + id * 37 % 9000).toString(),
            "expiryDate" to LocalDate.now().plusDays(1).toString()
        )
        tokens.add(token)
        return Answer(201, token)
    }

    private fun cancel(call: Call): Answer {
        val token = tokens.objects().firstOrNull { it.str("id") == call.pathParams[0] }
            ?: throw Refusal(404, "NOT_FOUND", "Unknown code ${call.pathParams[0]}")
        tokens.remove(token)
        return Answer(204, null)
    }

    private fun account(reference: String?) = bank.accounts.firstOrNull { it.str("customerReference") == reference }
        ?: throw Refusal(404, "NOT_FOUND", "Unknown account $reference")
}
