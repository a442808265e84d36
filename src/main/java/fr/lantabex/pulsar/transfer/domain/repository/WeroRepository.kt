package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.comm.bapi.services.wero.WeroApi
import fr.lantabex.pulsar.comm.bapi.services.wero.WeroAccountEnrollmentBapi
import fr.lantabex.pulsar.comm.bapi.services.wero.WeroContactMeanBapi
import fr.lantabex.pulsar.comm.bapi.services.wero.WeroEnrolledAccountBapi
import fr.lantabex.pulsar.comm.bapi.services.wero.WeroEnrolledAccountsBapi
import fr.lantabex.pulsar.comm.bapi.services.wero.WeroReferenceRequestBapi
import fr.lantabex.pulsar.sdk.authentication.datasource.request.WeroProxy
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroCheckEntity
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroContact
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The user's Wero data on the bank's Wero service: enrolment, account, directory look-ups and
 * transfer references.
 */
class WeroRepository(private val api: WeroApi) {

    fun fetchLegalCapacity(): Single<Boolean> = api.getLegalCapacity().map { it.capable }

    fun fetchIdentifier(): Single<String> = api.getIdentifier().map { it.identifier }

    fun fetchEnrollment(identifier: String): Single<WeroCheckEntity> = api.getEnrollment(identifier).map {
        WeroCheckEntity(it.alias.orEmpty(), it.enrollmentId.orEmpty(), it.status.orEmpty())
    }

    fun fetchAccountId(): Single<String> = api.getAccount().map { it.accountId }

    /** The proxies among [body]'s that belong to Wero users. */
    fun fetchContactsEntity(accountId: String, body: WeroProxy): Single<WeroProxy> =
        api.findContacts(accountId, body).map { WeroProxy(it.proxies) }

    /** The Wero name of the user behind [phoneNumber]. */
    fun fetchWeroIdentifier(accountId: String, phoneNumber: String): Single<String> =
        api.getIdentifier(accountId, phoneNumber).map { it.identifier }

    /** A new directory search session. */
    fun fetchSearchQuery(): Single<String> = api.openSearch().map { it.query }

    fun fetchWeroAlias(query: String, phoneNumber: String): Single<String> = api.getAlias(query, phoneNumber).map { it.alias }

    fun fetchDefaultContact(): Single<WeroContact> = api.getDefaultContact().map { WeroContact(it.name) }

    /** The proxies among [body]'s that can receive Wero transfers, for the payee [name]. */
    fun fetchProxies(name: String, body: WeroProxy): Single<WeroProxy> = api.findProxies(name, body).map { WeroProxy(it.proxies) }

    fun fetchTransferReference(name: String, proxy: String): Single<String> =
        api.createReference(WeroReferenceRequestBapi(name, proxy)).map { it.reference }

    fun fetchEnrolledAccounts(identifier: String): Single<WeroEnrolledAccountsBapi> = api.getEnrolledAccounts(identifier)

    /** Enrols (or enrols again, with other options) a bank account; the answer is its enrolment. */
    fun enrollAccount(identifier: String, request: WeroAccountEnrollmentBapi): Single<WeroEnrolledAccountBapi> =
        api.enrollAccount(identifier, request)

    /** Ends the enrolment of one bank account of the user [userId]. */
    fun deleteAccount(userId: String, accountId: String): Completable = api.deleteAccount(userId, accountId).ignoreElement()

    /** Ends the user's whole Wero enrolment. */
    fun deleteEnrollment(userId: String): Completable = api.deleteEnrollment(userId).ignoreElement()

    fun fetchContactMeans(): Single<List<WeroContactMeanBapi>> = api.getContactMeans().map { it.means.orEmpty() }
}
