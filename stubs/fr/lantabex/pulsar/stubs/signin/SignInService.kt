/*
 * Stand-in for the bank's sign-in service SDK (identification, password keypad, password renewal,
 * session, app-to-app partner names), which can't be had: it sends each step over HTTP to the
 * sign-in routes of the bank stand-in (LoginBank) at the app's server URL, and hands back what
 * that server computed.
 */
package fr.lantabex.pulsar.stubs.signin

import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.typeRef
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The sign-in steps. A refusal fails the Single with the server's BAPIException (its code and
 * message): UNKNOWN_IDENTIFIER, WRONG_PASSWORD, LOCKED, INVALID_PASSWORD, UNKNOWN_TRANSACTION.
 */
class SignInService(private val dataSource: BAPIDataSource, private val configuration: PulsarConfiguration) {

    private val base: String
        get() = configuration.envConfig.bpceConfig.rsUrl.trimEnd('/') + "/signin/v1/"

    /**
     * Starts a sign-in for [identifier]: its keypad, password lengths and password state.
     */
    fun identify(identifier: String): Single<Identification> =
        dataSource.postResource(base + "identifications", typeRef(), mapOf("identifier" to identifier), emptyList(), emptyList())

    /**
     * Checks [password]: a session, or NEW_PASSWORD_REQUIRED when the password must be renewed.
     */
    fun authenticate(transactionId: String, password: String): Single<Authentication> =
        dataSource.postResource(base + "identifications/$transactionId/password", typeRef(), mapOf("password" to password), emptyList(), emptyList())

    /**
     * Renews the password of a sign-in whose password was checked, and opens the session.
     */
    fun renewPassword(transactionId: String, newPassword: String): Single<Authentication> =
        dataSource.postResource(base + "identifications/$transactionId/newPassword", typeRef(), mapOf("password" to newPassword), emptyList(), emptyList())

    fun cancel(transactionId: String): Completable =
        dataSource.deleteResource(base + "identifications/$transactionId", typeRef<Unit>(), emptyList(), emptyList()).ignoreElement()

    fun refresh(token: String): Completable =
        dataSource.postResource(base + "sessions/$token/refresh", typeRef<Unit>(), "", emptyList(), emptyList()).ignoreElement()

    fun close(token: String): Completable =
        dataSource.deleteResource(base + "sessions/$token", typeRef<Unit>(), emptyList(), emptyList()).ignoreElement()

    /**
     * Where the name of an app-to-app partner (TPP) is read.
     */
    fun tppNameUrl(clientId: String, bankCode: String): String = base + "tpps/$clientId?bankCode=$bankCode"
}

/**
 * passwordState: ACTIVE, TEMPORARY (a password sent by the bank, to renew) or EXPIRED (to renew).
 */
data class Identification(
    val transactionId: String,
    val keys: List<String>,
    val minLength: Int,
    val maxLength: Int,
    val passwordState: String,
    val folklore: Boolean
)

/**
 * status: AUTHENTICATED (with the session) or NEW_PASSWORD_REQUIRED.
 */
data class Authentication(val status: String, val session: Session? = null)

data class Session(
    val token: String,
    val userId: String,
    val name: String,
    val bankCode: String,
    val serviceType: String,
    val habilitations: List<String>
)
