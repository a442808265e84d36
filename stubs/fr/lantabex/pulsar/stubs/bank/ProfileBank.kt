package fr.lantabex.pulsar.stubs.bank

import com.google.gson.JsonArray
import com.google.gson.JsonObject

private const val PHONE_REQUEST = "/bapi/mediaTools/v1/phoneRequest/"

/**
 * The stand-in's profile part: adds the user's first name and contact medias to the WAPI profile
 * and the group's banks to the digital parameters (from profile-data.json), answers the WAPI
 * profile of the signed-in user (the data's user, or one of profile-data.json's other users),
 * and answers the change of a mobile number. numberCheck/{number} (body {"usage"}) accepts a well-formed
 * international number that isn't the user's already nor refused by the data; identityCheck/
 * {number} (the step-up) then makes it the user's secure mobile of that usage, which the next
 * profile read shows; a private number is only sent a code by text (kept, as its phone would
 * get it, in the data's "texts"), and becomes the user's once numberCheck/{number} gets that
 * code (body {"code"}).
 */
internal class ProfileBank(bank: BankStandIn) : BankPart(bank) {

    private val profileData = bankData("fr/lantabex/pulsar/stubs/bank/profile-data.json")
    private val user = bank.data.getAsJsonObject("user")
    private val otherUsers = profileData.getAsJsonArray("otherUsers").objects()
    private val checkedNumbers = mutableMapOf<String, String>()
    private val texts = JsonArray().also { bank.data.add("texts", it) }

    init {
        user.addProperty("firstName", profileData.str("firstName"))
        user.add("medias", profileData.getAsJsonArray("medias").deepCopy())
        bank.data.getAsJsonObject("digitalParameters").add("banks", profileData.getAsJsonArray("banks").deepCopy())
    }

    override val routes = listOf(
        Route("GET", "/wapi/2.0/profil") { Answer(200, profile()) },
        Route("POST", PHONE_REQUEST + "{}/numberCheck", ::numberCheck),
        Route("POST", PHONE_REQUEST + "{}/identityCheck", ::identityCheck)
    )

    /** The profile of the signed-in user. */
    fun profile() = otherUsers.firstOrNull { it.str("userId") == bank.login.currentUser()?.str("identifier") } ?: user

    private fun numberCheck(call: Call): Answer {
        val number = call.pathParams[0]
        (call.body as? JsonObject)?.str("code")?.let { return codeCheck(number, it) }
        val usage = (call.body as? JsonObject)?.str("usage") ?: throw Refusal(400, "BAD_REQUEST", "usage is missing")
        if (!number.matches(Regex("\\+\\d{8,14}"))) throw Refusal(400, "INVALID_NUMBER", "$number is not an international number")
        if (profileData.getAsJsonArray("refusedNumbers").any { it.asString == number }) {
            throw Refusal(422, "NUMBER_REFUSED", "$number can't be used")
        }
        if (mobiles().any { it.str("usage") == usage && it.str("value") == number }) {
            throw Refusal(409, "SAME_NUMBER", "$number is already the user's")
        }
        checkedNumbers[number] = usage
        return Answer(200, obj("number" to number, "status" to "CHECKED"))
    }

    private fun identityCheck(call: Call): Answer {
        val number = call.pathParams[0]
        val usage = checkedNumbers.remove(number) ?: throw Refusal(409, "NO_NUMBER_CHECK", "$number wasn't checked")
        if (usage == "PRIVATE") {
            texts.add(obj("to" to number, "code" to (100000 + bank.nextId() * 7919 % 900000).toString()))
            return Answer(200, obj("number" to number, "status" to "CODE_SENT"))
        }
        return take(number, usage)
    }

    private fun codeCheck(number: String, code: String): Answer {
        val text = texts.objects().lastOrNull { it.str("to") == number } ?: throw Refusal(409, "NO_CODE_SENT", "No code was sent to $number")
        if (text.str("code") != code) throw Refusal(422, "WRONG_CODE", "$code is not the code sent to $number")
        texts.remove(text)
        return take(number, "PRIVATE")
    }

    /** Makes number the user's secure mobile of usage, in place of the one it had. */
    private fun take(number: String, usage: String): Answer {
        val medias = profile().getAsJsonArray("medias")
        mobiles().filter { it.str("usage") == usage }.forEach { medias.remove(it) }
        medias.add(obj("type" to "MOBILE", "usage" to usage, "value" to number, "secure" to true))
        return Answer(200, obj("number" to number, "status" to "VALIDATED"))
    }

    private fun mobiles() = profile().getAsJsonArray("medias").objects().filter { it.str("type") == "MOBILE" }
}
