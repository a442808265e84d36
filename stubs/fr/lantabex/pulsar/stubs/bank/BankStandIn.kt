/*
 * Stand-in for the bank's BAPI and WAPI REST servers, which can't be had outside the bank: one
 * small HTTP server on 127.0.0.1 that keeps its data in memory, seeded from bank-data.json on the
 * class path, and computes each answer from that data and from what it was sent.
 */
package fr.lantabex.pulsar.stubs.bank

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit

private const val BAPI = "/bapi/"
private const val WAPI = "/wapi/2.0/"
private const val SUBSCRIPTION = BAPI + "customerSubscription/v1/customerSubscriptions/"
private const val TRAYS = BAPI + "operation/v1/"
private const val SEM = WAPI + "dossiers-vente-multicanal/"

/** Tray statuses that still wait for decisions; the others are history. */
private val PENDING_STATUSES = setOf("TO_VALIDATE", "IN_PROGRESS")

/** Validator statuses, as the trays' validation route sends them. */
private const val VALIDATOR_PENDING = 1
private const val VALIDATOR_VALIDATED = 2
private const val VALIDATOR_DELETED = 3

/**
 * The stand-in server. Routes: BAPI under "/bapi/" (customer subscription, context, media
 * control, contract synthesis views, augmented synthesis views, operation trays, digital
 * parameters) and WAPI under
 * "/wapi/2.0/" (intraday, outside-group token, bank-file signatures). Each instance
 * starts from a fresh copy of the data. An unknown route, or an id the data doesn't know, answers
 * 404 (a malformed request 400) with a JSON body {"code": ..., "message": ...}.
 */
class BankStandIn(dataResource: String = "fr/lantabex/pulsar/stubs/bank/bank-data.json") {

    internal val data: JsonObject = bankData(dataResource)

    internal val accounts = data.getAsJsonArray("accounts").objects().toMutableList()
    private val loans = data.getAsJsonArray("loans").objects()
    private val trays = data.getAsJsonArray("trays").objects()
    private val documents = data.getAsJsonArray("signatureDocuments").objects()
    private val customizedLabels = mutableMapOf<String, String>()
    private val preparations = mutableMapOf<String, List<String>>()
    private val sessions = mutableMapOf<String, String>()
    private var sequence = 0
    private var server: HttpServer? = null
    internal val login = LoginBank(this)
    internal val profile = ProfileBank(this)

    private val routes = listOf(
        Route("POST", SUBSCRIPTION + "createCustomerSubscription") { create(it, "SUB") },
        Route("POST", BAPI + "context/v1/contexts") { create(it, "CTX") },
        Route("POST", BAPI + "mediaControl/v1/controlRequests") { create(it, "MCR") },
        Route("GET", SUBSCRIPTION + "currentSubscription/subscriptionUsers/currentUser/userFeatures", ::userFeatures),
        Route("POST", SUBSCRIPTION + "currentUser/customizedContracts", ::createCustomizedContract),
        Route("PUT", SUBSCRIPTION + "currentUser/customizedContracts/{}", ::updateCustomizedContract),
        Route("DELETE", SUBSCRIPTION + "currentUser/customizedContracts/{}", ::deleteCustomizedContract),
        Route("GET", BAPI + "contractSynthesis/v1/accountSynthesisView/{}", ::accountSynthesisView),
        Route("GET", BAPI + "contractSynthesis/v1/loanSynthesisView/{}", ::loanSynthesisView),
        Route("GET", BAPI + "contract/v2/augmentedSynthesisViews", ::augmentedSynthesisViews),
        Route("GET", TRAYS + "decisionOperationTraysView/search/byUser", ::trayList),
        Route("GET", TRAYS + "decisionOperationTraysView/{}", ::trayDetails),
        Route("GET", TRAYS + "operations/{}/validation", ::trayValidation),
        Route("POST", TRAYS + "operations/validateOperationBatch") { batch(it, "validate", ::validate) },
        Route("POST", TRAYS + "operations/removeOperationBatch") { batch(it, "remove", ::remove) },
        Route("POST", TRAYS + "operations/relaunchDecisionOperationBatch") { batch(it, "relaunch", ::relaunch) },
        Route("GET", BAPI + "digitalParameters/v1/parameters") { Answer(200, data.get("digitalParameters")) },
        Route("GET", WAPI + "intraday/synthese", ::intradaySynthesis),
        Route("GET", WAPI + "intraday/operations", ::intradayOperations),
        Route("POST", WAPI + "jetons-reroutage/hors-groupe", ::outsideGroupToken),
        Route("GET", SEM + "documents-a-signer", ::documentsToSign),
        Route("POST", SEM + "signatures", ::prepareSignatures),
        Route("POST", SEM + "signatures/{}/session", ::openSession),
        Route("POST", SEM + "sessions/{}", ::closeSession)
    ) + listOf<BankPart>(
        // The modules' parts, each in its own file beside this one
        InsurancesBank(this),
        DocumentsBank(this),
        CardBank(this),
        CoachBank(this),
        FundingBank(this),
        profile,
        SmartWithdrawalBank(this),
        SubscriptionBank(this),
        login,
        TransferBank(this),
    ).flatMap { it.routes }

    /**
     * Listens on 127.0.0.1:[port] (0 picks a free port) and returns the port taken.
     */
    fun start(port: Int = 18089): Int {
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        httpServer.createContext("/") { exchange -> exchange.use { answer(it) } }
        httpServer.start()
        server = httpServer
        return httpServer.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val answer = try {
            synchronized(this) { dispatch(exchange) }
        } catch (e: Refusal) {
            Answer(e.status, JsonObject().apply {
                addProperty("code", e.code)
                addProperty("message", e.message)
            })
        } catch (e: RuntimeException) {
            Answer(400, JsonObject().apply {
                addProperty("code", "BAD_REQUEST")
                addProperty("message", e.toString())
            })
        }
        val bytes = answer.body?.let { gson.toJson(it).toByteArray(Charsets.UTF_8) }
        if (bytes != null) {
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        }
        exchange.sendResponseHeaders(answer.status, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
    }

    private fun dispatch(exchange: HttpExchange): Answer {
        val path = exchange.requestURI.rawPath.replace(Regex("/+"), "/")
        val method = exchange.requestMethod
        for (route in routes) {
            val match = route.pattern.matchEntire(path) ?: continue
            if (method != route.method) continue
            val text = exchange.requestBody.reader(Charsets.UTF_8).readText()
            val call = Call(
                pathParams = match.groupValues.drop(1).map { decode(it) },
                query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
                    .associate { decode(it.substringBefore("=")) to decode(it.substringAfter("=", "")) },
                body = text.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) },
                origin = "http://" + exchange.requestHeaders.getFirst("Host")
            )
            return route.handler(call)
        }
        throw Refusal(404, "UNKNOWN_ROUTE", "No route for $method $path")
    }

    // Customer subscription, context, media control

    /** Answers what was sent (a subscription, a context, a control request) with a new id. */
    private fun create(call: Call, prefix: String): Answer {
        val request = call.body as? JsonObject ?: throw Refusal(400, "BAD_REQUEST", "A JSON object is expected")
        return Answer(201, request.deepCopy().apply { addProperty("id", "$prefix-" + (++sequence)) })
    }

    private fun userFeatures(call: Call) = Answer(200, items(data.getAsJsonArray("userFeatures").objects().map {
        obj("identity" to obj("featureType" to obj("code" to it.str("code"), "label" to it.str("label"))))
    }))

    private fun createCustomizedContract(call: Call): Answer {
        val request = call.body?.asJsonObject ?: throw Refusal(400, "BAD_REQUEST", "A customized contract is expected")
        val id = request.getAsJsonObject("id")
        val key = contractKey(id.str("entityCode") + "-" + id.str("id"))
        if (key in customizedLabels) throw Refusal(409, "ALREADY_CUSTOMIZED", "$key already has a label")
        customizedLabels[key] = request.str("label") ?: throw Refusal(400, "BAD_REQUEST", "label is missing")
        return Answer(201, request)
    }

    private fun updateCustomizedContract(call: Call): Answer {
        val key = contractKey(call.pathParams[0])
        if (key !in customizedLabels) throw Refusal(404, "NOT_FOUND", "$key has no label")
        customizedLabels[key] = call.body?.asJsonObject?.str("label") ?: throw Refusal(400, "BAD_REQUEST", "label is missing")
        return Answer(200, call.body)
    }

    private fun deleteCustomizedContract(call: Call): Answer {
        customizedLabels.remove(contractKey(call.pathParams[0]))
            ?: throw Refusal(404, "NOT_FOUND", "${call.pathParams[0]} has no label")
        return Answer(204, null)
    }

    /** "<entityCode>-<id>" of a known account or loan. */
    private fun contractKey(joined: String): String {
        (accounts + loans).firstOrNull { it.str("entityCode") + "-" + it.str("id") == joined }
            ?: throw Refusal(404, "NOT_FOUND", "Unknown contract $joined")
        return joined
    }

    private fun labelOf(contract: JsonObject) =
        customizedLabels[contract.str("entityCode") + "-" + contract.str("id")] ?: contract.str("label")

    // Contract views

    private fun accountSynthesisView(call: Call): Answer {
        val account = accounts.byId(call.pathParams[0])
        return Answer(200, obj(
            "id" to account.str("id"),
            "entityCode" to account.str("entityCode"),
            "customerReference" to account.str("customerReference"),
            "label" to labelOf(account),
            "productLabel" to account.str("productLabel"),
            "balance" to money(account.dec("balance"), account.str("currency"))
        ))
    }

    private fun loanSynthesisView(call: Call): Answer {
        val loan = loans.byId(call.pathParams[0])
        return Answer(200, obj(
            "id" to loan.str("id"),
            "label" to labelOf(loan),
            "borrowedAmount" to money(loan.dec("borrowedAmount"), loan.str("currency")),
            "remainingAmount" to money(loan.dec("remainingAmount"), loan.str("currency")),
            "endDate" to loan.str("endDate")
        ))
    }

    private fun augmentedSynthesisViews(call: Call) = Answer(200, items(accounts.map {
        obj("identity" to obj(
            "customerReference" to it.str("customerReference"),
            "contractLabel" to labelOf(it),
            "productLabel" to it.str("productLabel"),
            "balance" to money(it.dec("balance"), it.str("currency")),
            "subProductFamily" to obj("code" to it.str("subProductFamily")),
            "contractId" to it.str("id"),
            "companyName" to it.str("companyName"),
            "establishmentName" to it.str("establishmentName"),
            "pfmId" to it.str("id"),
            "coreId" to it.str("customerReference"),
            "professional" to true
        ))
    }))

    private fun List<JsonObject>.byId(id: String) =
        firstOrNull { it.str("id") == id } ?: throw Refusal(404, "NOT_FOUND", "Unknown contract $id")

    // Operation trays

    /**
     * decisionOperationCode 1 lists the operations awaiting decisions, 2 the processed ones (filtered
     * by type, status and account: its IBAN, or "entity-customer reference" of the account, as the
     * history filter sends it).
     */
    private fun trayList(call: Call): Answer {
        val history = when (call.query["decisionOperationCode"]) {
            "1" -> false
            "2" -> true
            else -> throw Refusal(400, "BAD_REQUEST", "decisionOperationCode must be 1 or 2")
        }
        val type = call.query["operationTypeCode"]
        val account = call.query["operationReferenceAccount"]
        val status = call.query["operationStatusCode"]
        return Answer(200, items(trays.filter { tray ->
            (tray.str("status") in PENDING_STATUSES) != history &&
                (type == null || tray.str("operationType") == type) &&
                (account == null || tray.str("account") == account || accounts.any {
                    "${it.str("entityCode")}-${it.str("customerReference")}" == account && it.str("label") == tray.str("accountLabel")
                }) &&
                (status == null || tray.str("status") == status)
        }.map { tray ->
            // A file being executed counts, as its current figures, its executed deliveries ("3").
            val executed = tray.getAsJsonArray("transactions").objects().filter { it.str("status") == "3" }
            val inProgress = tray.str("status") == "IN_PROGRESS"
            obj(
                "decisionOperationTrayViewIdentification" to obj("decisionOperationTrayViewId" to trayId(tray)),
                "decisionOperationTrayViewIdentity" to obj(
                    "operationReferenceAccountLabel" to tray.str("accountLabel"),
                    "operationReferenceAccount" to obj("value" to tray.str("account")),
                    "operationAmount" to money(if (inProgress) executed.sumOf { it.dec("amount") } else tray.dec("amount"), tray.str("currency")),
                    "creationDate" to tray.str("creationDate"),
                    "operationItemsNumber" to if (inProgress) executed.size else itemsNumber(tray),
                    "operationItemsInErrorNumber" to tray.getAsJsonArray("transactions").objects()
                        .count { it.str("status") == "2" },
                    "operationCreatorLabel" to tray.str("creatorLabel"),
                    "userDecisionIndicator" to validators(tray).any { it.isUser() && it.status() == VALIDATOR_PENDING },
                    "operationStatus" to obj("code" to tray.str("status")),
                    "operationAmountInitial" to obj("value" to tray.dec("amount")),
                    "operationItemsNumberInitial" to itemsNumber(tray)
                )
            )
        }))
    }

    private fun trayDetails(call: Call): Answer {
        val tray = findTray(call.pathParams[0])
        return Answer(200, obj(
            "identity" to obj(
                "operationAmount" to money(tray.dec("amount"), tray.str("currency")),
                "creationDate" to tray.str("creationDate"),
                "operationItemsNumber" to itemsNumber(tray)
            ),
            "financialOperation" to obj(
                "operationOffsettingAccountLabel" to tray.str("offsettingAccountLabel"),
                "operationOffsettingAccount" to tray.str("offsettingAccount")?.let { obj("value" to it) },
                "operationOffsettingAccountBIC" to tray.str("offsettingAccountBIC"),
                "operationObject" to tray.str("object"),
                "operationExecutionDate" to tray.str("executionDate"),
                "transactionItems" to JsonArray().apply {
                    tray.getAsJsonArray("transactions").objects().forEach {
                        add(obj(
                            "transactionId" to it.str("id"),
                            "transactionStatus" to obj("code" to it.str("status")),
                            "transactionReferenceAccountLabel" to it.str("accountLabel"),
                            "transactionAmount" to money(it.dec("amount"), it.str("currency")),
                            "transactionCreationDate" to it.str("creationDate"),
                            "transactionExecutionDate" to it.str("executionDate")
                        ))
                    }
                }
            )
        ))
    }

    private fun trayValidation(call: Call) = Answer(200, items(validators(findTray(call.pathParams[0])).map {
        obj("validationIdentity" to obj(
            "validorGroup" to it.str("group"),
            "validationStatus" to obj("code" to it.status().toString()),
            "validorLabel" to it.str("label"),
            "validationDate" to it.str("date")
        ))
    }))

    /**
     * Applies [action] to each operation of a validate/remove/relaunch batch and answers, per
     * operation, "200" or the refusal's status as its response code.
     */
    private fun batch(call: Call, kind: String, action: (JsonObject, Boolean) -> Unit): Answer {
        val operations = call.body?.asJsonObject?.getAsJsonObject("characteristics")?.getAsJsonArray("operations")
            ?: throw Refusal(400, "BAD_REQUEST", "characteristics.operations is missing")
        val results = operations.objects().map { operation ->
            val characteristics = operation.getAsJsonObject("characteristics")
            val operationId = characteristics.getAsJsonObject("operationId")
            val response = try {
                val joined = listOf("entityCode", "operationId", "operationType").joinToString("-") { operationId.str(it).orEmpty() }
                action(findTray(joined), characteristics.get("force")?.asBoolean ?: false)
                obj("code" to "200", "label" to "OK")
            } catch (e: Refusal) {
                obj("code" to e.status.toString(), "label" to e.message)
            }
            obj("characteristics" to obj("operationId" to operationId), "response" to response)
        }
        return Answer(200, obj("${kind}OperationBatch" to obj(
            "characteristics" to obj("${kind}OperationItems" to JsonArray().apply { results.forEach { add(it) } })
        )))
    }

    /**
     * The user's decision; the operation is validated once no validator is pending. Forced (a
     * principal unlocking it), it is validated at once, even with no decision of this user pending.
     */
    private fun validate(tray: JsonObject, force: Boolean) {
        userDecision(tray, force)?.apply {
            addProperty("status", VALIDATOR_VALIDATED)
            addProperty("date", now())
        }
        if (force || validators(tray).none { it.status() == VALIDATOR_PENDING }) tray.addProperty("status", "VALIDATED")
    }

    private fun remove(tray: JsonObject, force: Boolean) {
        userDecision(tray, force)?.apply {
            addProperty("status", VALIDATOR_DELETED)
            addProperty("date", now())
        }
        tray.addProperty("status", "REMOVED")
    }

    /**
     * Reminds the pending validators and sends the deliveries in error again (they wait to be
     * executed anew); possible only while someone else still has to decide or a delivery failed.
     */
    private fun relaunch(tray: JsonObject, @Suppress("UNUSED_PARAMETER") force: Boolean) {
        if (tray.str("status") !in PENDING_STATUSES) throw Refusal(409, "ALREADY_PROCESSED", "The operation is ${tray.str("status")}")
        val failed = tray.getAsJsonArray("transactions").objects().filter { it.str("status") == "2" }
        if (failed.isEmpty() && validators(tray).none { !it.isUser() && it.status() == VALIDATOR_PENDING }) {
            throw Refusal(409, "NOTHING_TO_RELAUNCH", "No other validator is pending and no delivery failed")
        }
        failed.forEach { it.addProperty("status", "1") }
        tray.addProperty("relaunchCount", (tray.get("relaunchCount")?.asInt ?: 0) + 1)
    }

    /** The user's pending decision; an operation being executed takes none. */
    private fun userDecision(tray: JsonObject, force: Boolean): JsonObject? {
        if (tray.str("status") != "TO_VALIDATE") throw Refusal(409, "ALREADY_PROCESSED", "The operation is ${tray.str("status")}")
        return validators(tray).firstOrNull { it.isUser() && it.status() == VALIDATOR_PENDING }
            ?: if (force) null else throw Refusal(409, "NO_DECISION_EXPECTED", "No decision of this user is expected")
    }

    private fun findTray(joined: String) = trays.firstOrNull { trayId(it).let { id ->
        listOf("entityCode", "operationId", "operationType").joinToString("-") { key -> id.str(key).orEmpty() } == joined
    } } ?: throw Refusal(404, "NOT_FOUND", "Unknown operation $joined")

    private fun trayId(tray: JsonObject) = obj(
        "entityCode" to tray.str("entityCode"),
        "operationId" to tray.str("operationId"),
        "operationType" to tray.str("operationType")
    )

    private fun itemsNumber(tray: JsonObject) = tray.getAsJsonArray("transactions").size().coerceAtLeast(1)

    private fun validators(tray: JsonObject) = tray.getAsJsonArray("validators").objects()

    private fun JsonObject.isUser() = get("user")?.asBoolean ?: false

    private fun JsonObject.status() = get("status").asInt

    // Intraday

    /**
     * Balances and per status/type counts of the chosen accounts (all when none is named): the
     * posting-date balance adds the recorded (C) operations to the accounts' balances, and the
     * value-date balance adds the in-process ones (T, S_T) too.
     */
    private fun intradaySynthesis(call: Call): Answer {
        val chosen = chosenAccounts(call)
        val references = chosen.mapNotNull { it.str("customerReference") }.toSet()
        val operations = intradayOperations().filter { it.str("accountNumber") in references }
        val opening = chosen.sumOf { it.dec("balance") }
        val posting = opening + operations.filter { it.str("status") == "C" }.sumOf { it.dec("amount") }
        val value = posting + operations.filter { it.str("status") in setOf("T", "S_T") }.sumOf { it.dec("amount") }
        val labels = data.getAsJsonObject("intradayOperationTypes")
        val types = operations.groupBy { it.str("status") to it.str("type") }.map { (key, group) ->
            obj(
                "status" to key.first,
                "operationType" to key.second,
                "operationLabel" to labels.get(key.second)?.asString,
                "operationsNumber" to group.size,
                "totalAmount" to wapiAmount(group.sumOf { it.dec("amount") })
            )
        }
        return Answer(200, obj(
            "balancePostingDate" to wapiAmount(posting),
            "balanceValueDate" to wapiAmount(value),
            "listTypesOperations" to JsonArray().apply { types.forEach { add(it) } },
            "_links" to obj("operations-intraday" to obj("href" to call.origin + WAPI + "intraday/operations"))
        ))
    }

    private fun intradayOperations(call: Call): Answer {
        val status = call.query["statut"] ?: throw Refusal(400, "BAD_REQUEST", "statut is missing")
        val types = call.query["listeTypesOperations"]?.split(",")?.toSet()
            ?: throw Refusal(400, "BAD_REQUEST", "listeTypesOperations is missing")
        val references = chosenAccounts(call).mapNotNull { it.str("customerReference") }.toSet()
        return Answer(200, JsonArray().apply {
            intradayOperations().filter {
                it.str("status") == status && it.str("type") in types && it.str("accountNumber") in references
            }.forEach {
                add(obj(
                    "operationType" to it.str("type"),
                    "accountNumber" to it.str("accountNumber"),
                    "operationAmount" to wapiAmount(it.dec("amount"))
                ))
            }
        })
    }

    /** Euro accounts named by listeNumerosComptes (customer references), or all of them. */
    private fun chosenAccounts(call: Call): List<JsonObject> {
        val euroAccounts = accounts.filter { it.str("currency") == "EUR" }
        val requested = call.query["listeNumerosComptes"]?.split(",")?.filter { it.isNotEmpty() }
            ?: return euroAccounts
        return requested.map { reference ->
            euroAccounts.firstOrNull { it.str("customerReference") == reference }
                ?: throw Refusal(404, "NOT_FOUND", "Unknown account $reference")
        }
    }

    private fun intradayOperations() = data.getAsJsonArray("intradayOperations").objects()

    private fun wapiAmount(value: BigDecimal) = obj("value" to value, "unit" to obj("label" to "€"))

    // Loyalty, signatures

    /** A token naming the partner, the user and its rank among the tokens granted. */
    private fun outsideGroupToken(call: Call): Answer {
        val partner = call.body?.asJsonObject?.str("partnerCode") ?: throw Refusal(400, "BAD_REQUEST", "partnerCode is missing")
        if (data.getAsJsonArray("loyaltyPartners").none { it.asString == partner }) {
            throw Refusal(404, "NOT_FOUND", "Unknown partner $partner")
        }
        return Answer(200, obj("jeton" to "$partner-${data.getAsJsonObject("user").str("userId")}-${++sequence}"))
    }

    private fun documentsToSign(call: Call) = Answer(200, obj("_embedded" to items(
        documents.filter { it.str("status") == "TO_SIGN" }.map {
            obj(
                "id" to it.str("id"),
                "label" to it.str("label"),
                "_links" to obj("preparerSignatures" to obj("href" to call.origin + SEM + "signatures"))
            )
        }
    )))

    private fun prepareSignatures(call: Call): Answer {
        val ids = call.body?.asJsonObject?.getAsJsonArray("documentIds")?.map { it.asString }.orEmpty()
        if (ids.isEmpty()) throw Refusal(400, "BAD_REQUEST", "documentIds is empty")
        ids.forEach { id ->
            documents.firstOrNull { it.str("id") == id && it.str("status") == "TO_SIGN" }
                ?: throw Refusal(404, "NOT_FOUND", "No document $id to sign")
        }
        val preparationId = "PREP-" + (++sequence)
        preparations[preparationId] = ids
        return Answer(200, obj("prepareSignatures" to obj(
            "_links" to obj("prepareSessionSignature" to obj("href" to call.origin + SEM + "signatures/$preparationId/session"))
        )))
    }

    private fun openSession(call: Call): Answer {
        val preparationId = call.pathParams[0]
        if (preparationId !in preparations) throw Refusal(404, "NOT_FOUND", "Unknown preparation $preparationId")
        val sessionId = (if (call.query["isCloudCard"] == "true") "CC-" else "SES-") + (++sequence)
        sessions[sessionId] = preparationId
        return Answer(200, obj("sessionId" to sessionId, "updateUrl" to call.origin + SEM + "sessions/$sessionId"))
    }

    /** The session's outcome: no return code or "0" signs its documents; any other code leaves them. */
    private fun closeSession(call: Call): Answer {
        val preparationId = sessions.remove(call.pathParams[0])
            ?: throw Refusal(404, "NOT_FOUND", "Unknown session ${call.pathParams[0]}")
        val code = call.query["codeRetourICG"]
        if (code == null || code == "0") {
            documents.filter { it.str("id") in preparations.getValue(preparationId) }.forEach { it.addProperty("status", "SIGNED") }
        }
        return Answer(204, null)
    }

    // JSON helpers

    private fun now() = OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString()

    /** A new number for an id, unique in this stand-in. */
    internal fun nextId() = ++sequence

    companion object {
        private val gson = Gson()

        /** Runs the stand-in on the port given as first argument (18089 by default) until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = BankStandIn().start(args.firstOrNull()?.toInt() ?: 18089)
            println("Bank stand-in listening on http://127.0.0.1:$port (BAPI under /bapi, WAPI under /wapi/2.0)")
        }
    }
}

/**
 * A module's share of the stand-in, kept in its own file: the routes it answers, over its own
 * data and the stand-in's (accounts, ids). Calls into parts run under the stand-in's lock.
 */
internal abstract class BankPart(protected val bank: BankStandIn) {
    abstract val routes: List<Route>
}

internal class Route(val method: String, template: String, val handler: (Call) -> Answer) {
    val pattern = Regex(template.split("{}").joinToString("([^/]+)") { Regex.escape(it) })
}

internal class Call(val pathParams: List<String>, val query: Map<String, String>, val body: JsonElement?, val origin: String)

internal class Answer(val status: Int, val body: JsonElement?)

/** Answers [status] with {"code": [code], "message": ...}. */
internal class Refusal(val status: Int, val code: String, message: String) : RuntimeException(message)

/** The JSON object of a data file on the class path. */
internal fun bankData(resource: String): JsonObject =
    BankStandIn::class.java.classLoader.getResourceAsStream(resource)
        ?.reader(Charsets.UTF_8)?.use { JsonParser.parseReader(it).asJsonObject }
        ?: error("$resource is not on the class path")

internal fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }

internal fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

internal fun JsonObject.dec(name: String): BigDecimal = get(name)?.asBigDecimal ?: BigDecimal.ZERO

private fun decode(text: String): String = URLDecoder.decode(text, Charsets.UTF_8)

internal fun items(list: List<JsonObject>) = obj("items" to JsonArray().apply { list.forEach { add(it) } })

internal fun money(value: BigDecimal, currency: String?) = obj("value" to value, "currencyCode" to currency)

/** A JSON object of the given members; null values are left out. */
internal fun obj(vararg members: Pair<String, Any?>) = JsonObject().apply {
    members.forEach { (name, value) ->
        when (value) {
            null -> Unit
            is JsonElement -> add(name, value)
            is Number -> addProperty(name, value)
            is Boolean -> addProperty(name, value)
            else -> addProperty(name, value.toString())
        }
    }
}
