package fr.lantabex.pulsar.stubs.bank

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.random.Random

private const val SIGN_IN = "/signin/v1/"

/**
 * The bank's sign-in server and the user capacities it knows, with its users in login-data.json:
 * an identification gives a shuffled keypad and the user's password state; the password is checked
 * against the data (each failure uses one attempt, none left locks the user); a temporary or
 * expired password must then be renewed; success opens a session, which becomes the current one
 * that the user-capacities route and the profile part answer for.
 */
internal class LoginBank(bank: BankStandIn) : BankPart(bank) {

    private val data = bankData("fr/lantabex/pulsar/stubs/bank/login-data.json")
    private val users = data.getAsJsonArray("users").objects()
    private val tpps = data.getAsJsonArray("tpps").objects()
    private val transactions = mutableMapOf<String, Transaction>()
    private val sessions = mutableMapOf<String, JsonObject>()
    private var currentSession: String? = null

    private class Transaction(val user: JsonObject, var passwordChecked: Boolean = false)

    override val routes = listOf(
        Route("POST", SIGN_IN + "identifications", ::identify),
        Route("POST", SIGN_IN + "identifications/{}/password", ::checkPassword),
        Route("POST", SIGN_IN + "identifications/{}/newPassword", ::renewPassword),
        Route("DELETE", SIGN_IN + "identifications/{}") { transactions.remove(it.pathParams[0]); Answer(204, null) },
        Route("POST", SIGN_IN + "sessions/{}/refresh") { session(it.pathParams[0]); Answer(204, null) },
        Route("DELETE", SIGN_IN + "sessions/{}", ::closeSession),
        Route("GET", SIGN_IN + "tpps/{}", ::tppName),
        Route("GET", "/bapi/userCapacities/v1/currentUser", ::capacities)
    )

    private fun identify(call: Call): Answer {
        val identifier = call.body?.asJsonObject?.str("identifier") ?: throw Refusal(400, "BAD_REQUEST", "identifier is missing")
        val user = users.firstOrNull { it.str("identifier") == identifier }
            ?: throw Refusal(404, "UNKNOWN_IDENTIFIER", "Identifiant inconnu")
        user.checkNotLocked()
        val id = "TX-" + bank.nextId()
        transactions[id] = Transaction(user)
        return Answer(201, obj(
            "transactionId" to id,
            "keys" to JsonArray().apply { (0..9).shuffled(Random(id.hashCode())).forEach { add(it.toString()) } },
            "minLength" to user.get("minLength").asInt,
            "maxLength" to user.get("maxLength").asInt,
            "passwordState" to user.str("passwordState"),
            "folklore" to user.get("folklore").asBoolean
        ))
    }

    private fun checkPassword(call: Call): Answer {
        val transaction = transaction(call)
        val user = transaction.user
        user.checkNotLocked()
        if (call.body?.asJsonObject?.str("password") != user.str("password")) {
            val left = user.get("attemptsLeft").asInt - 1
            user.addProperty("attemptsLeft", left)
            if (left <= 0) throw Refusal(423, "LOCKED", "Votre accès est bloqué, contactez votre conseiller")
            throw Refusal(401, "WRONG_PASSWORD", "Mot de passe incorrect, il vous reste $left essai(s)")
        }
        user.addProperty("attemptsLeft", data.get("attempts").asInt)
        transaction.passwordChecked = true
        return if (user.str("passwordState") == "ACTIVE") authenticated(call, user) else Answer(200, obj("status" to "NEW_PASSWORD_REQUIRED"))
    }

    private fun renewPassword(call: Call): Answer {
        val transaction = transaction(call)
        val user = transaction.user
        if (!transaction.passwordChecked) throw Refusal(403, "PASSWORD_NOT_CHECKED", "Saisissez d'abord votre mot de passe actuel")
        val password = call.body?.asJsonObject?.str("password").orEmpty()
        if (!password.matches(Regex("\\d+")) || password.length !in user.get("minLength").asInt..user.get("maxLength").asInt ||
            password == user.str("password")
        ) throw Refusal(422, "INVALID_PASSWORD", "Ce mot de passe ne peut pas être choisi")
        user.addProperty("password", password)
        user.addProperty("passwordState", "ACTIVE")
        return authenticated(call, user)
    }

    private fun authenticated(call: Call, user: JsonObject): Answer {
        transactions.remove(call.pathParams[0])
        val token = "SES-" + bank.nextId()
        sessions[token] = user
        currentSession = token
        return Answer(200, obj("status" to "AUTHENTICATED", "session" to obj(
            "token" to token,
            "userId" to user.str("identifier"),
            "name" to user.str("name"),
            "bankCode" to user.str("bankCode"),
            "serviceType" to user.str("serviceType"),
            "habilitations" to user.get("habilitations")
        )))
    }

    private fun closeSession(call: Call): Answer {
        session(call.pathParams[0])
        sessions.remove(call.pathParams[0])
        if (currentSession == call.pathParams[0]) currentSession = null
        return Answer(204, null)
    }

    private fun tppName(call: Call): Answer {
        val tpp = tpps.firstOrNull { it.str("clientId") == call.pathParams[0] }
            ?: throw Refusal(404, "UNKNOWN_TPP", "Unknown partner ${call.pathParams[0]}")
        return Answer(200, obj("tppName" to tpp.str("name")))
    }

    /** The user of the current session, none when no session is open. */
    fun currentUser(): JsonObject? = currentSession?.let { sessions[it] }

    private fun capacities(call: Call): Answer {
        val user = currentUser() ?: throw Refusal(401, "NO_SESSION", "No open session")
        return Answer(200, obj("isProtectedPerson" to user.get("protectedPerson").asBoolean))
    }

    private fun transaction(call: Call) = transactions[call.pathParams[0]]
        ?: throw Refusal(404, "UNKNOWN_TRANSACTION", "Unknown sign-in ${call.pathParams[0]}")

    private fun session(token: String) = sessions[token] ?: throw Refusal(404, "UNKNOWN_SESSION", "Unknown session $token")

    private fun JsonObject.checkNotLocked() {
        if (get("attemptsLeft").asInt <= 0) throw Refusal(423, "LOCKED", "Votre accès est bloqué, contactez votre conseiller")
    }
}
