package fr.lantabex.pulsar.stubs.bank

private const val REQUESTS = "/wapi/2.0/demandes"

/**
 * The stand-in's subscription requests part (data in subscriptionmanagement-data.json): the
 * user's requests; cancelling one still pending ("EN_COURS") makes it "ANNULEE".
 */
internal class SubscriptionBank(bank: BankStandIn) : BankPart(bank) {

    private val requests = bankData("fr/lantabex/pulsar/stubs/bank/subscriptionmanagement-data.json")
        .getAsJsonArray("requests").objects()

    override val routes = listOf(
        Route("GET", REQUESTS) { Answer(200, items(requests)) },
        Route("DELETE", "$REQUESTS/{}", ::cancel)
    )

    private fun cancel(call: Call): Answer {
        val request = requests.firstOrNull { it.str("id") == call.pathParams[0] }
            ?: throw Refusal(404, "NOT_FOUND", "Unknown request ${call.pathParams[0]}")
        if (request.str("status") != "EN_COURS") throw Refusal(409, "NOT_PENDING", "The request is ${request.str("status")}")
        request.addProperty("status", "ANNULEE")
        return Answer(204, null)
    }
}
