package fr.lantabex.pulsar.comm.bapi.services.wero

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.typeRef
import fr.lantabex.pulsar.sdk.authentication.datasource.request.ProxyHash
import fr.lantabex.pulsar.sdk.authentication.datasource.request.WeroProxy
import io.reactivex.rxjava3.core.Single

/** SecurPass status of the user: NOT_ENROLLED, ON_VALIDATION, LOCKED or ACTIVE. */
data class SecurPassStatusBapi(val status: String? = null, val activationDate: String? = null)

/** Whether the user's legal situation allows Wero. */
data class WeroLegalCapacityBapi(val capable: Boolean = false)

/** The user's Wero identifier. */
data class WeroIdentifierBapi(val identifier: String = "")

/** The Wero enrolment of an identifier: status, alias (phone or e-mail) and enrolment id. */
data class WeroEnrollmentBapi(val status: String? = null, val alias: String? = null, val enrollmentId: String? = null)

/** The user's Wero account id. */
data class WeroAccountBapi(val accountId: String = "")

/** The Wero proxies (hashed or encrypted) the directory knows among those sent. */
data class WeroProxiesBapi(val proxies: List<ProxyHash>? = null)

/** A directory search session. */
data class WeroSearchBapi(val query: String = "")

/** The Wero name shown for a proxy. */
data class WeroAliasBapi(val alias: String = "")

/** The name given to a contact typed in by hand. */
data class WeroDefaultContactBapi(val name: String = "")

/**
 * A bank account enrolled in Wero: its Wero id, the bank account (transferAccountId), the alias
 * it is reached by, its enrolment type (SENDER or SENDER_AND_RECEIVER) and whether the holder's
 * name is hidden.
 */
data class WeroEnrolledAccountBapi(
    val id: String? = null,
    val transferAccountId: String? = null,
    val alias: String? = null,
    val enrollmentType: String? = null,
    val nameHidden: Boolean = false
)

/** The bank accounts enrolled in Wero. */
data class WeroEnrolledAccountsBapi(val accounts: List<WeroEnrolledAccountBapi>? = null)

/** The enrolment (or its change) of a bank account, reached by the user's contact mean of that type. */
data class WeroAccountEnrollmentBapi(val transferAccountId: String, val enrollmentType: String, val contactMean: String, val nameHidden: Boolean)

/** A way the user can be reached (PHONE_NUMBER, EMAIL) and its value. */
data class WeroContactMeanBapi(val type: String = "", val value: String = "")

/** The user's contact means known to the bank. */
data class WeroContactMeansBapi(val means: List<WeroContactMeanBapi>? = null)

/** Request and answer of a Wero transfer reference for a payee. */
data class WeroReferenceRequestBapi(val name: String, val proxy: String)
data class WeroReferenceBapi(val reference: String = "")

/**
 * The Wero (European instant payment) service of the BAPI, and the SecurPass status it
 * requires.
 */
class WeroApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getSecurPassStatus(): Single<SecurPassStatusBapi> = getResource(WeroRoutes.SECURPASS_STATUS)

    fun getLegalCapacity(): Single<WeroLegalCapacityBapi> = getResource(WeroRoutes.LEGAL_CAPACITY)

    fun getIdentifier(): Single<WeroIdentifierBapi> = getResource(WeroRoutes.IDENTIFIER)

    fun getEnrollment(identifier: String): Single<WeroEnrollmentBapi> = getResource(WeroRoutes.ENROLLMENT, identifier)

    fun getAccount(): Single<WeroAccountBapi> = getResource(WeroRoutes.ACCOUNT)

    fun findContacts(accountId: String, body: WeroProxy): Single<WeroProxiesBapi> =
        postResource(body, WeroRoutes.CONTACTS, accountId)

    fun getIdentifier(accountId: String, phoneNumber: String): Single<WeroIdentifierBapi> =
        dataSource.getResource(router.resolve(WeroRoutes.ACCOUNT_IDENTIFIER, accountId), typeRef<WeroIdentifierBapi>(),
            listOf("phoneNumber" to phoneNumber), emptyList())

    fun openSearch(): Single<WeroSearchBapi> = postResource("", WeroRoutes.SEARCHES)

    fun getAlias(query: String, phoneNumber: String): Single<WeroAliasBapi> =
        dataSource.getResource(router.resolve(WeroRoutes.SEARCH_ALIAS, query), typeRef<WeroAliasBapi>(),
            listOf("phoneNumber" to phoneNumber), emptyList())

    fun getDefaultContact(): Single<WeroDefaultContactBapi> = getResource(WeroRoutes.DEFAULT_CONTACT)

    fun findProxies(name: String, body: WeroProxy): Single<WeroProxiesBapi> =
        dataSource.postResource(router.resolve(WeroRoutes.PROXIES), typeRef<WeroProxiesBapi>(), body,
            listOf("name" to name), emptyList())

    fun createReference(request: WeroReferenceRequestBapi): Single<WeroReferenceBapi> =
        postResource(request, WeroRoutes.REFERENCES)

    fun getEnrolledAccounts(identifier: String): Single<WeroEnrolledAccountsBapi> =
        getResource(WeroRoutes.ENROLLED_ACCOUNTS, identifier)

    fun enrollAccount(identifier: String, request: WeroAccountEnrollmentBapi): Single<WeroEnrolledAccountBapi> =
        postResource(request, WeroRoutes.ENROLLED_ACCOUNTS, identifier)

    fun deleteAccount(identifier: String, transferAccountId: String): Single<Unit> =
        deleteResource(WeroRoutes.ENROLLED_ACCOUNT, identifier, transferAccountId)

    fun deleteEnrollment(identifier: String): Single<Unit> = deleteResource(WeroRoutes.ENROLLMENT, identifier)

    fun getContactMeans(): Single<WeroContactMeansBapi> = getResource(WeroRoutes.CONTACT_MEANS)
}

enum class WeroRoutes {
    SECURPASS_STATUS, LEGAL_CAPACITY, IDENTIFIER, ENROLLMENT, ACCOUNT, CONTACTS, ACCOUNT_IDENTIFIER, SEARCHES,
    SEARCH_ALIAS, DEFAULT_CONTACT, PROXIES, REFERENCES, ENROLLED_ACCOUNTS, ENROLLED_ACCOUNT, CONTACT_MEANS
}

val routePaths = mapOf(
    WeroRoutes.SECURPASS_STATUS to "securpass/v1/enrolments/currentUser",
    WeroRoutes.LEGAL_CAPACITY to "wero/v1/legalCapacity",
    WeroRoutes.IDENTIFIER to "wero/v1/identifiers/currentUser",
    WeroRoutes.ENROLLMENT to "wero/v1/enrollments/%s",
    WeroRoutes.ACCOUNT to "wero/v1/accounts/currentUser",
    WeroRoutes.CONTACTS to "wero/v1/accounts/%s/contacts",
    WeroRoutes.ACCOUNT_IDENTIFIER to "wero/v1/accounts/%s/identifiers",
    WeroRoutes.SEARCHES to "wero/v1/directory/searches",
    WeroRoutes.SEARCH_ALIAS to "wero/v1/directory/searches/%s/aliases",
    WeroRoutes.DEFAULT_CONTACT to "wero/v1/contacts/default",
    WeroRoutes.PROXIES to "wero/v1/proxies",
    WeroRoutes.REFERENCES to "wero/v1/transferReferences",
    WeroRoutes.ENROLLED_ACCOUNTS to "wero/v1/enrollments/%s/accounts",
    WeroRoutes.ENROLLED_ACCOUNT to "wero/v1/enrollments/%s/accounts/%s",
    WeroRoutes.CONTACT_MEANS to "wero/v1/contactMeans"
)
