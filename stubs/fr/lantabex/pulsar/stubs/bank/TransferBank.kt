/*
 * The transfer service's share of the bank stand-in: accounts and payees a transfer can use (those
 * taking instant payment among them), the payees themselves (paged, searched by IBAN or label,
 * created, changed, deleted), the WAPI's instant-payment category purposes,
 * reference lists, checks, the transfers (create, read, update, delete), Paylib enrolment, life
 * insurance eligibility, the SecurPass status, the Wero enrolment the hub checks and its enrolled
 * accounts (enrol, change, remove, end the enrolment), over transfer-data.json and the stand-in's accounts.
 */
package fr.lantabex.pulsar.stubs.bank

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime

private const val TRANSFER = "/bapi/transfer/v2/"

/**
 * Transfers are kept with the ids of their accounts; answers carry the accounts in full. A
 * transfer is checked before it is created or changed: known debtor (ACCOUNT_DEBTOR), known
 * creditor other than the debtor (PAYEE), amount above zero and within the debtor's balance
 * (BAD_AMOUNT), a date after today for delayed and standing ones (EXECUTION_DATE) and, for
 * standing ones, an end at least one period after the first execution (PERIODICITY_TRANSFER).
 * An immediate transfer debits the debtor's balance (and credits an own creditor account) at once.
 */
internal class TransferBank(bank: BankStandIn) : BankPart(bank) {

    private val data = bankData("fr/lantabex/pulsar/stubs/bank/transfer-data.json")
    private val payees = data.getAsJsonArray("payees").objects().toMutableList()
    private val transfers = data.getAsJsonArray("transfers").objects().toMutableList()
    private val paylib = data.getAsJsonObject("paylib")
    private val wero = data.getAsJsonObject("wero")
    private val weroAccounts = wero.getAsJsonArray("enrolledAccounts").objects().toMutableList()

    override val routes = listOf(
        Route("GET", TRANSFER + "transferAccounts") { Answer(200, items(ownAccounts() + payees.map(::payee))) },
        Route("GET", TRANSFER + "transferAccounts/debtors") { call ->
            Answer(200, items(ownAccounts().filter { it.matches(call.query["query"]) && it.takes(call.query["operationMode"]) }))
        },
        Route("GET", TRANSFER + "transferAccounts/creditors") { call ->
            Answer(200, items((ownAccounts() + payees.map(::payee))
                .filter { it.str("id") != call.query["debtorId"] && it.matches(call.query["query"]) && it.takes(call.query["operationMode"]) }))
        },
        Route("GET", TRANSFER + "payees", ::payeePage),
        Route("GET", TRANSFER + "payees/countries") { Answer(200, obj("items" to data.getAsJsonArray("payeeCountries"))) },
        Route("GET", TRANSFER + "payees/{}") { call -> Answer(200, registered(findPayee(call.pathParams[0]))) },
        Route("POST", TRANSFER + "payees", ::createPayee),
        Route("PUT", TRANSFER + "payees/{}", ::updatePayee),
        Route("DELETE", TRANSFER + "payees/{}") { call ->
            payees.remove(findPayee(call.pathParams[0]))
            Answer(204, null)
        },
        Route("GET", "/wapi/2.0/virements/categories-motifs") { Answer(200, obj("categories" to data.getAsJsonArray("categoryPurposes"))) },
        Route("GET", TRANSFER + "transferAccounts/{}/limits", ::limits),
        Route("GET", TRANSFER + "transferLabels") { Answer(200, items(data.getAsJsonArray("labels").objects())) },
        Route("GET", TRANSFER + "periodicities") { Answer(200, items(data.getAsJsonArray("periodicities").objects())) },
        Route("GET", TRANSFER + "transfers") { Answer(200, items(transfers.map(::full))) },
        Route("GET", TRANSFER + "transfers/{}") { call -> Answer(200, full(find(call.pathParams[0]))) },
        Route("POST", TRANSFER + "transfers/verification") { call -> Answer(200, full(check(body(call)))) },
        Route("POST", TRANSFER + "transfers/eligibility", ::eligibility),
        Route("POST", TRANSFER + "transfers", ::create),
        Route("PUT", TRANSFER + "transfers/{}", ::update),
        Route("DELETE", TRANSFER + "transfers/{}", ::delete),
        Route("POST", "/bapi/transfer/v3/transfers/operationModes/{}", ::operationMode),
        Route("GET", "/bapi/ptop/v1/enrollment") { Answer(200, enrollment()) },
        Route("POST", "/bapi/ptop/v1/adhesions", ::enroll),
        Route("DELETE", "/bapi/ptop/v1/adhesions/{}/{}") { cancelEnrollment() },
        Route("GET", "/bapi/account/v1/accounts/ptopAdhesionEligibility") {
            Answer(200, obj("characteristics" to obj("accountSynthesisItems" to array(eurAccounts()))))
        },
        Route("GET", "/bapi/lifeInsurance/v1/persons/{}/requestEligibility") { Answer(200, data.get("lifeInsurance")) },
        Route("GET", "/bapi/securpass/v1/enrolments/currentUser") { Answer(200, data.get("securPass")) },
        Route("GET", "/bapi/wero/v1/legalCapacity") { Answer(200, obj("capable" to wero.get("legalCapacity"))) },
        Route("GET", "/bapi/wero/v1/identifiers/currentUser") { Answer(200, obj("identifier" to wero.str("identifier"))) },
        Route("GET", "/bapi/wero/v1/enrollments/{}") { call ->
            if (call.pathParams[0] != wero.str("identifier")) throw Refusal(404, "NOT_FOUND", "Unknown Wero identifier")
            Answer(200, wero.getAsJsonObject("enrollment"))
        },
        Route("GET", "/bapi/wero/v1/enrollments/{}/accounts") { call ->
            weroUser(call)
            Answer(200, obj("accounts" to array(weroAccounts.map(::weroAccount))))
        },
        Route("POST", "/bapi/wero/v1/enrollments/{}/accounts", ::enrollWeroAccount),
        Route("DELETE", "/bapi/wero/v1/enrollments/{}/accounts/{}") { call ->
            weroUser(call)
            if (!weroAccounts.removeIf { it.str("transferAccountId") == call.pathParams[1] }) {
                throw Refusal(404, "WERO_ACCOUNT_UNKNOWN", "Ce compte n'est pas inscrit à Wero")
            }
            Answer(204, null)
        },
        Route("DELETE", "/bapi/wero/v1/enrollments/{}") { call ->
            weroUser(call)
            weroAccounts.clear()
            wero.getAsJsonObject("enrollment").addProperty("status", "NOT_ENROLLED")
            Answer(204, null)
        },
        Route("GET", "/bapi/wero/v1/contactMeans") { Answer(200, obj("means" to wero.getAsJsonArray("contactMeans"))) },
        Route("GET", "/bapi/wero/v1/accounts/currentUser") { Answer(200, obj("accountId" to wero.str("accountId"))) },
        Route("POST", "/bapi/wero/v1/accounts/{}/contacts") { call -> Answer(200, knownProxies(call) { hash(it) }) },
        Route("GET", "/bapi/wero/v1/accounts/{}/identifiers") { call ->
            Answer(200, obj("identifier" to directoryEntry(call.query["phoneNumber"]).str("displayName")))
        },
        Route("POST", "/bapi/wero/v1/directory/searches") { Answer(201, obj("query" to "SRCH-" + bank.nextId())) },
        Route("GET", "/bapi/wero/v1/directory/searches/{}/aliases") { call ->
            Answer(200, obj("alias" to directoryEntry(call.query["phoneNumber"]).str("displayName")))
        },
        Route("GET", "/bapi/wero/v1/contacts/default") { Answer(200, obj("name" to wero.str("defaultContactName"))) },
        Route("POST", "/bapi/wero/v1/proxies") { call -> Answer(200, knownProxies(call) { encode(it) }) },
        Route("POST", "/bapi/wero/v1/transferReferences") { call ->
            val proxy = call.body?.asJsonObject?.str("proxy").orEmpty()
            directoryEntry(proxy)
            Answer(201, obj("reference" to "WREF-" + bank.nextId()))
        }
    )

    /** The user's accounts of the families a transfer takes (accountFamilies: not the funding contracts), as a transfer sees them. */
    private fun ownAccounts() = bank.accounts.filter { it.str("subProductFamily") in data.getAsJsonArray("accountFamilies").map { f -> f.asString } }.map {
        // The IBAN is built as FR76, then the entity code, then 000, then the customer reference,
        // so its check digits are always 76. A real IBAN's two check digits are computed from the
        // rest of the number by the mod-97 rule, so these IBANs need not pass that check.
        obj(
            "id" to it.str("id"), "label" to it.str("label"), "accountNumber" to it.str("customerReference"),
            "iban" to "FR76" + it.str("entityCode") + "000" + it.str("customerReference"), "bankCode" to it.str("entityCode"),
            "holderName" to bank.data.getAsJsonObject("user").str("companyName"), "internal" to true, "pro" to true,
            "debtor" to true, "type" to "CURRENT", "balance" to money(it.dec("balance"), it.str("currency"))
        )
    }

    private fun eurAccounts() = ownAccounts().filter { it.getAsJsonObject("balance").str("currencyCode") == "EUR" }

    private fun payee(it: JsonObject) = obj(
        "id" to it.str("id"), "label" to it.str("label"), "holderName" to it.str("holderName"), "iban" to it.str("iban"),
        "bic" to it.str("bic"), "bankName" to it.str("bankName"), "pro" to it.get("pro"), "internal" to false,
        "type" to "EXTERNAL", "communicationRequired" to it.get("communicationRequired")
    )

    /** Whether the account takes [operationMode]: instant payment ("IP") only for the listed accounts and eligible payees. */
    private fun JsonObject.takes(operationMode: String?) = operationMode != "IP" ||
        str("id") in data.getAsJsonArray("instantPaymentAccounts").map { it.asString } ||
        payees.any { it.str("id") == str("id") && it.get("instantEligible").asBoolean }

    private fun findPayee(key: String) = payees.firstOrNull { it.str("id") == key || it.str("reference") == key }
        ?: throw Refusal(404, "NOT_FOUND", "Unknown payee $key")

    /** A registered payee as the payee routes answer it. */
    private fun registered(it: JsonObject) = obj(
        "id" to it.str("id"), "reference" to it.str("reference"), "label" to it.str("label"), "holderName" to it.str("holderName"),
        "iban" to it.str("iban"), "bic" to it.str("bic"), "bankName" to it.str("bankName"), "countryCode" to it.str("countryCode"),
        "owner" to (it.get("owner")?.asBoolean ?: false), "private" to !(it.get("pro")?.asBoolean ?: false),
        "restriction" to it.str("restriction"), "valid" to (it.get("valid")?.asBoolean ?: true), "activationDate" to it.str("activationDate")
    )

    /**
     * A page of the payees, pageSize at most, matching the IBAN (creditorIban) or the label
     * (creditorDefinition2, compared without spaces) when either is given.
     */
    private fun payeePage(call: Call): Answer {
        val iban = call.query["creditorIban"].orEmpty()
        val label = call.query["creditorDefinition2"].orEmpty()
        val found = payees.filter {
            (iban.isEmpty() && label.isEmpty()) ||
                (iban.isNotEmpty() && it.str("iban").orEmpty().contains(iban)) ||
                (label.isNotEmpty() && it.str("label").orEmpty().filterNot(Char::isWhitespace).uppercase().contains(label))
        }
        val pageSize = call.query["pageSize"]?.toIntOrNull()?.coerceAtLeast(1) ?: 50
        val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val pageCount = maxOf(1, (found.size + pageSize - 1) / pageSize)
        return Answer(200, obj(
            "pagination" to obj("page" to page, "pageCount" to pageCount),
            "items" to JsonArray().apply { found.drop((page - 1) * pageSize).take(pageSize).forEach { add(registered(it)) } }
        ))
    }

    /**
     * Registers a payee whose IBAN is from an allowed country and not registered yet; one not
     * the user's own becomes usable after payeeActivationHours.
     */
    private fun createPayee(call: Call): Answer {
        val sent = call.body as? JsonObject ?: throw Refusal(400, "BAD_REQUEST", "A payee is expected")
        val iban = sent.str("iban").orEmpty().filterNot(Char::isWhitespace).uppercase()
        if (iban.take(2) !in data.getAsJsonArray("payeeCountries").map { it.asString }) {
            throw Refusal(400, "IBAN", "Les IBAN de ce pays ne sont pas acceptés")
        }
        if (payees.any { it.str("iban") == iban }) throw Refusal(409, "PAYEE_EXISTS", "Ce bénéficiaire existe déjà")
        val id = newId("BEN", 3, payees)
        val owner = sent.get("owner")?.asBoolean ?: false
        val payee = obj(
            "id" to id, "reference" to "REF-$id", "label" to sent.str("label"), "holderName" to sent.str("holderName"), "iban" to iban,
            "bic" to sent.str("bic"), "bankName" to sent.str("bankName"), "countryCode" to iban.take(2), "owner" to owner,
            "pro" to !(sent.get("private")?.asBoolean ?: true), "communicationRequired" to false, "instantEligible" to false, "valid" to true,
            "activationDate" to if (owner) null else LocalDateTime.now().plusHours(data.get("payeeActivationHours").asLong).withNano(0).toString()
        )
        payees.add(payee)
        return Answer(201, registered(payee))
    }

    /** Changes a payee's label and holder name. */
    private fun updatePayee(call: Call): Answer {
        val stored = findPayee(call.pathParams[0])
        val sent = call.body as? JsonObject ?: throw Refusal(400, "BAD_REQUEST", "A payee is expected")
        sent.str("label")?.takeIf { it.isNotBlank() }?.let { stored.addProperty("label", it) }
        sent.str("holderName")?.takeIf { it.isNotBlank() }?.let { stored.addProperty("holderName", it) }
        return Answer(200, registered(stored))
    }

    private fun JsonObject.matches(query: String?) = query.isNullOrBlank() ||
        listOf("label", "holderName", "iban", "accountNumber").any { str(it)?.contains(query, ignoreCase = true) == true }

    private fun account(id: String?) =
        (ownAccounts() + payees.map(::payee)).firstOrNull { it.str("id") == id }

    private fun find(id: String) = transfers.firstOrNull { it.str("id") == id }
        ?: throw Refusal(404, "NOT_FOUND", "Unknown transfer $id")

    /** The stored form of a transfer sent by the app (accounts kept by id). */
    private fun body(call: Call): JsonObject {
        val sent = call.body as? JsonObject ?: throw Refusal(400, "BAD_REQUEST", "A transfer is expected")
        return obj(
            "id" to sent.str("id"), "type" to sent.str("type"),
            "debtorId" to sent.getAsJsonObject("debtor")?.str("id"), "creditorId" to sent.getAsJsonObject("creditor")?.str("id"),
            "amount" to sent.getAsJsonObject("amount")?.dec("value"), "frequency" to (sent.str("frequency") ?: "IMMEDIATE"),
            "periodicity" to sent.str("periodicity"), "executionDate" to sent.str("executionDate"), "endDate" to sent.str("endDate"),
            "debitLabel" to sent.str("debitLabel"), "creditLabel" to sent.str("creditLabel"),
            "creditReference" to sent.str("creditReference"), "communication" to sent.str("communication"),
            "categoryPurpose" to sent.str("categoryPurpose"), "instruction" to sent.str("instruction"),
            "operationMode" to sent.str("operationMode")
        )
    }

    /** The transfer once the bank's rules hold; a Refusal names the first one broken. */
    private fun check(transfer: JsonObject): JsonObject {
        val debtor = account(transfer.str("debtorId"))?.takeIf { it.get("internal").asBoolean }
            ?: throw Refusal(400, "ACCOUNT_DEBTOR", "Choisissez un compte à débiter")
        if (creditor(transfer) == null || transfer.str("creditorId") == transfer.str("debtorId")) {
            throw Refusal(400, "PAYEE", "Choisissez un bénéficiaire autre que le compte débité")
        }
        val amount = transfer.dec("amount")
        if (amount.signum() <= 0 || amount > debtor.getAsJsonObject("balance").dec("value")) {
            throw Refusal(400, "BAD_AMOUNT", "Le montant doit être positif et couvert par le solde")
        }
        val frequency = transfer.str("frequency")
        if (frequency != "IMMEDIATE") {
            val execution = transfer.str("executionDate")?.let(LocalDateTime::parse)
            if (execution == null || !execution.toLocalDate().isAfter(LocalDate.now())) {
                throw Refusal(400, "EXECUTION_DATE", "La date d'exécution doit être postérieure à aujourd'hui")
            }
            if (frequency == "STANDING") {
                val end = transfer.str("endDate")?.let(LocalDateTime::parse)
                if (end == null || end < execution.plusMonths(months(transfer.str("periodicity")))) {
                    throw Refusal(400, "PERIODICITY_TRANSFER", "La date de fin doit suivre d'au moins une période la première exécution")
                }
            }
        }
        return transfer
    }

    private fun months(periodicity: String?) = data.getAsJsonArray("periodicities").objects()
        .firstOrNull { it.str("code") == periodicity }?.get("months")?.asLong ?: 1

    private fun create(call: Call): Answer {
        val transfer = check(body(call))
        val immediate = transfer.str("frequency") == "IMMEDIATE"
        transfer.addProperty("id", newId("VIR", 4, transfers))
        transfer.addProperty("status", if (immediate) "EXECUTED" else "VALIDATED")
        transfer.addProperty("editable", !immediate)
        if (transfer.str("executionDate") == null) transfer.addProperty("executionDate", LocalDate.now().atStartOfDay().toString())
        if (immediate) {
            move(transfer.str("debtorId"), transfer.dec("amount").negate())
            move(transfer.str("creditorId"), transfer.dec("amount"))
        }
        transfers.add(0, transfer)
        return Answer(201, full(transfer))
    }

    /** [prefix] and the stand-in's next number ([digits] at least), skipping the ids [held] already has. */
    private fun newId(prefix: String, digits: Int, held: List<JsonObject>) =
        generateSequence { prefix + bank.nextId().toString().padStart(digits, '0') }.first { id -> held.none { it.str("id") == id } }

    private fun move(accountId: String?, delta: BigDecimal) {
        bank.accounts.firstOrNull { it.str("id") == accountId }?.let { it.addProperty("balance", it.dec("balance") + delta) }
    }

    private fun update(call: Call): Answer {
        val stored = find(call.pathParams[0])
        if (stored.get("editable")?.asBoolean != true || stored.str("status") == "DELETED") {
            throw Refusal(409, "NOT_EDITABLE", "Ce virement ne peut plus être modifié")
        }
        val sent = body(call)
        val changed = stored.deepCopy().apply {
            add("amount", sent.get("amount"))
            sent.str("executionDate")?.let { addProperty("executionDate", it) }
            sent.str("endDate")?.let { addProperty("endDate", it) }
        }
        check(changed)
        changed.entrySet().forEach { (name, value) -> stored.add(name, value) }
        return Answer(200, full(stored))
    }

    private fun delete(call: Call): Answer {
        val stored = find(call.pathParams[0])
        if (stored.get("editable")?.asBoolean != true) throw Refusal(409, "NOT_EDITABLE", "Ce virement ne peut plus être supprimé")
        stored.addProperty("status", "DELETED")
        stored.addProperty("editable", false)
        return Answer(204, null)
    }

    /** A stored transfer with its accounts in full. */
    private fun full(transfer: JsonObject) = transfer.deepCopy().apply {
        add("debtor", account(transfer.str("debtorId")))
        add("creditor", creditor(transfer))
        add("amount", money(transfer.dec("amount"), "EUR"))
        remove("debtorId")
        remove("creditorId")
    }

    /** INTERNAL to an own account; SEPA to a payee, and INSTANT too when the payee takes it. */
    private fun allowedTypes(creditorId: String?): List<String> {
        val payee = payees.firstOrNull { it.str("id") == creditorId }
        return when {
            payee == null -> listOf("INTERNAL")
            payee.get("instantEligible").asBoolean -> listOf("SEPA", "INSTANT")
            else -> listOf("SEPA")
        }
    }

    private fun eligibility(call: Call): Answer {
        val request = call.body?.asJsonObject ?: throw Refusal(400, "BAD_REQUEST", "An eligibility request is expected")
        val creditorId = request.getAsJsonObject("transfer").getAsJsonObject("creditor")?.str("id")
        val asked = request.getAsJsonArray("types").map { it.asString }
        val types = allowedTypes(creditorId).filter { asked.isEmpty() || it in asked }
        return Answer(200, obj("types" to array(types), "eligible" to types.isNotEmpty()))
    }

    /** IP: an instant-eligible payee and an amount up to the maximum, for the fee; SCT: any SEPA. */
    private fun operationMode(call: Call): Answer {
        val transfer = body(call)
        val types = allowedTypes(transfer.str("creditorId"))
        val instant = call.pathParams[0] == "IP"
        val eligible = if (instant) {
            "INSTANT" in types && transfer.dec("amount") <= data.get("instantPaymentMaximum").asBigDecimal
        } else {
            "SEPA" in types
        }
        val fee = if (instant && eligible) data.get("instantPaymentFee").asBigDecimal else BigDecimal.ZERO
        return Answer(200, obj("types" to array(types), "eligible" to eligible, "fee" to money(fee, "EUR")))
    }

    private fun limits(call: Call): Answer {
        account(call.pathParams[0]) ?: throw Refusal(404, "NOT_FOUND", "Unknown account ${call.pathParams[0]}")
        val spent = transfers.filter { it.str("debtorId") == call.pathParams[0] && it.str("status") != "DELETED" }
            .fold(BigDecimal.ZERO) { sum, it -> sum + it.dec("amount") }
        val limits = data.getAsJsonObject("limits").getAsJsonArray(call.pathParams[0])?.objects().orEmpty()
        return Answer(200, obj("limitBapi" to obj("limits" to array(limits.map {
            obj("code" to it.str("code"), "threshold" to money(it.dec("threshold"), "EUR"), "ongoing" to money(spent, "EUR"))
        }))))
    }

    private fun enrollment() = obj(
        "enrolled" to paylib.get("enrolled"), "phoneNumber" to paylib.str("phoneNumber"),
        "account" to account(paylib.str("accountId")), "adhesionId" to paylib.str("adhesionId"),
        "adhesionReference" to paylib.str("adhesionReference")
    )

    private fun enroll(call: Call): Answer {
        val accountId = call.body?.asJsonObject?.str("accountId")
        if (eurAccounts().none { it.str("id") == accountId }) throw Refusal(400, "ACCOUNT_NOT_ELIGIBLE", "Ce compte ne peut pas recevoir de virements Paylib")
        val id = "ADH" + bank.nextId()
        paylib.addProperty("enrolled", true)
        paylib.addProperty("accountId", accountId)
        paylib.addProperty("adhesionId", id)
        paylib.addProperty("adhesionReference", "REF-$id")
        return Answer(201, obj("accountId" to accountId, "phoneNumber" to paylib.str("phoneNumber"), "id" to id, "reference" to "REF-$id"))
    }

    private fun cancelEnrollment(): Answer {
        if (paylib.get("enrolled")?.asBoolean != true) throw Refusal(404, "NOT_ENROLLED", "Aucune adhésion Paylib")
        paylib.addProperty("enrolled", false)
        listOf("accountId", "adhesionId", "adhesionReference").forEach(paylib::remove)
        return Answer(204, null)
    }

    /** The creditor of a transfer: an account or payee, or for a Wero transfer the Wero user its (encrypted) proxy names. */
    private fun creditor(transfer: JsonObject): JsonObject? = account(transfer.str("creditorId"))
        ?: directory().takeIf { transfer.str("type") == "WERO" }?.firstOrNull { encode(it.str("proxy").orEmpty()) == transfer.str("creditorId") }
            ?.let { obj("id" to transfer.str("creditorId"), "label" to it.str("displayName"), "holderName" to it.str("displayName"), "internal" to false) }

    private fun weroUser(call: Call) {
        if (call.pathParams[0] != wero.str("identifier")) throw Refusal(404, "NOT_FOUND", "Unknown Wero identifier")
    }

    /** An enrolled account as the app reads it, reached by the enrolment's alias. */
    private fun weroAccount(account: JsonObject) = account.deepCopy().apply {
        addProperty("alias", wero.getAsJsonObject("enrollment").str("alias"))
    }

    /** Enrols one of the user's own accounts, or changes its enrolment type and name option. */
    private fun enrollWeroAccount(call: Call): Answer {
        weroUser(call)
        val sent = call.body as? JsonObject ?: throw Refusal(400, "BAD_REQUEST", "An enrolment is expected")
        val accountId = sent.str("transferAccountId")
        if (ownAccounts().none { it.str("id") == accountId }) throw Refusal(400, "WERO_ACCOUNT", "Ce compte ne peut pas être inscrit à Wero")
        val enrolled = weroAccounts.firstOrNull { it.str("transferAccountId") == accountId }
            ?: obj("id" to "WEA-" + bank.nextId(), "transferAccountId" to accountId).also { weroAccounts.add(it) }
        enrolled.addProperty("enrollmentType", sent.str("enrollmentType"))
        enrolled.addProperty("nameHidden", sent.get("nameHidden")?.asBoolean ?: false)
        return Answer(201, weroAccount(enrolled))
    }

    /** The directory's Wero users; a proxy is a phone number or an e-mail. */
    private fun directory() = wero.getAsJsonArray("directory").objects()

    private fun directoryEntry(proxy: String?) = directory().firstOrNull { it.str("proxy") == proxy }
        ?: throw Refusal(404, "NOT_WERO_USER", "Aucun utilisateur Wero pour ce contact")

    /** The proxies sent (as [protect] writes directory proxies) that belong to Wero users. */
    private fun knownProxies(call: Call, protect: (String) -> String): JsonObject {
        val sent = call.body?.asJsonObject?.getAsJsonArray("proxies")?.objects().orEmpty().mapNotNull { it.str("proxyHash") }
        val known = directory().map { protect(it.str("proxy").orEmpty()) }.toSet()
        return obj("proxies" to JsonArray().apply { sent.filter { it in known }.forEach { add(obj("proxyHash" to it)) } })
    }

    private fun hash(value: String) =
        java.security.MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun encode(value: String) = java.util.Base64.getEncoder().encodeToString(value.toByteArray())

    private fun array(values: List<Any>) = JsonArray().apply {
        values.forEach { if (it is JsonObject) add(it) else add(it.toString()) }
    }
}
