/*
 * The funding part of the bank stand-in: the company's funding contracts (invoice funding,
 * premises, leasing), which join the stand-in's accounts and so its synthesis views; the funding
 * operations (requests) with their status; the funding allocation offered to the company; and
 * the funding modules' digital parameters (flags, web page addresses), added to the stand-in's.
 */
package fr.lantabex.pulsar.stubs.bank

import java.time.LocalDate

private const val FUNDING = "/bapi/fundingProfessional/v1/"

internal class FundingBank(bank: BankStandIn) : BankPart(bank) {

    private val data = bankData("fr/lantabex/pulsar/stubs/bank/funding-data.json")
    private val operations = data.getAsJsonArray("operations").objects()
    private val allocation = data.getAsJsonObject("allocation")

    init {
        bank.accounts += data.getAsJsonArray("contracts").objects()
        val modules = bank.data.getAsJsonObject("digitalParameters").getAsJsonObject("modules")
        data.getAsJsonObject("digitalParameters").entrySet().forEach { (module, parameters) -> modules.add(module, parameters) }
    }

    override val routes = listOf(
        Route("GET", FUNDING + "professionalFundingOperationSynthesisViews") { operationList() },
        Route("GET", FUNDING + "fundingAllocations/current") { currentAllocation() }
    )

    private fun operationList() = Answer(200, items(operations.map {
        obj(
            "professionalFundingOperationSynthesisViewIdentification" to obj(
                "professionalFundingOperationId" to obj("id" to it.str("id"))
            ),
            "professionalFundingOperationSynthesisViewIdentity" to obj("status" to obj("code" to it.str("status")))
        )
    }))

    /** The allocation, valid for its validityDays from today; once fully drawn there is none. */
    private fun currentAllocation(): Answer {
        val available = allocation.dec("availableAmount")
        if (available.signum() <= 0) throw Refusal(404, "NOT_FOUND", "No funding allocation")
        val currency = allocation.str("currency")
        return Answer(200, obj(
            "grantedAmount" to money(allocation.dec("grantedAmount"), currency),
            "availableAmount" to money(available, currency),
            "endDate" to LocalDate.now().plusDays(allocation.get("validityDays").asLong).toString(),
            "accountOpened" to (allocation.get("accountOpened")?.asBoolean ?: false)
        ))
    }
}
