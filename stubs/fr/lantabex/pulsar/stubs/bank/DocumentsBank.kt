/*
 * The e-document part of the bank stand-in (see BankStandIn.kt): the user's paperless
 * subscription and documents, over documents-data.json.
 */
package fr.lantabex.pulsar.stubs.bank

private const val EDOCUMENT = "/bapi/edocument/v1/"

/**
 * The subscription starts as the data sets it. Activating it succeeds only when the user has a
 * professional e-mail address to announce the documents to (among the medias the profile part
 * holds for the signed-in user); from then on the subscription reads as activated.
 */
internal class DocumentsBank(bank: BankStandIn) : BankPart(bank) {

    private val data = bankData("fr/lantabex/pulsar/stubs/bank/documents-data.json")
    private var activated = data.get("activated").asBoolean

    override val routes = listOf(
        Route("GET", EDOCUMENT + "subscription") { Answer(200, subscription()) },
        Route("POST", EDOCUMENT + "subscription/activation") {
            if (email() != null) activated = true
            Answer(200, subscription())
        },
        Route("GET", EDOCUMENT + "documents") { Answer(200, items(data.getAsJsonArray("documents").objects())) }
    )

    private fun subscription() = obj("activated" to activated, "email" to email())

    private fun email() = bank.profile.profile().getAsJsonArray("medias").objects().firstOrNull { it.str("type") == "EMAIL" && it.str("usage") == "PROFESSIONAL" }?.str("value")
}
