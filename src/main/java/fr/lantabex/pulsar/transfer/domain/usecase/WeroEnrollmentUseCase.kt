package fr.lantabex.pulsar.transfer.domain.usecase

import fr.lantabex.pulsar.comm.bapi.services.wero.WeroAccountEnrollmentBapi
import fr.lantabex.pulsar.comm.bapi.services.wero.WeroContactMeanBapi
import fr.lantabex.pulsar.comm.bapi.services.wero.WeroEnrolledAccountsBapi
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroCheckEntity
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroEnrolledAccountEntity
import fr.lantabex.pulsar.transfer.domain.repository.WeroRepository
import io.reactivex.rxjava3.core.Single

/**
 * The way into Wero: the user's legal capacity, identifier and enrolment, and the enrolment id
 * kept for the screens that follow.
 */
class WeroEnrollmentUseCase(private val repository: WeroRepository) {

    private var enrollmentId: String = ""

    fun checkLegalCapacity(): Single<Boolean> = repository.fetchLegalCapacity()

    fun getIdentifier(): Single<String> = repository.fetchIdentifier()

    fun checkEnrollment(identifier: String): Single<WeroCheckEntity> = repository.fetchEnrollment(identifier)

    fun setEnrollmentId(id: String) {
        enrollmentId = id
    }

    /** An alias this app can manage: a phone number (an e-mail alias is managed elsewhere). */
    fun isAliasManageable(alias: String): Boolean = !alias.contains('@')

    /** The user's enrolled accounts, as the settings last loaded them. */
    val enrolledAccounts = mutableListOf<WeroEnrolledAccountEntity>()

    /** The account chosen in the settings (or during the enrolment). */
    var selectedAccount: WeroEnrolledAccountEntity? = null
        private set

    private var enrolledAccount: WeroEnrolledAccountEntity? = null

    private var userId = ""

    /** The accounts enrolled for the user's identifier, which is kept as the user id. */
    fun fetchEnrolledAccounts(): Single<WeroEnrolledAccountsBapi> =
        repository.fetchIdentifier().flatMap { identifier ->
            userId = identifier
            repository.fetchEnrolledAccounts(identifier)
        }

    fun selectAccount(account: WeroEnrolledAccountEntity?) {
        selectedAccount = account
    }

    /** The selected account as last loaded or changed in [enrolledAccounts]. */
    fun getSelectedEnrolledAccount(): WeroEnrolledAccountEntity? =
        enrolledAccounts.firstOrNull { it.id == selectedAccount?.id } ?: selectedAccount

    /** The account that receives the money sent to the user, unless another was set. */
    fun getEnrolledAccount(): WeroEnrolledAccountEntity? =
        enrolledAccount ?: enrolledAccounts.firstOrNull { it.enrollmentType.canReceive() }

    fun setEnrolledAccount(account: WeroEnrolledAccountEntity?) {
        enrolledAccount = account
        account?.let(::updateAccount)
    }

    /** Replaces the account of the same id in [enrolledAccounts] (adds it when absent). */
    fun updateAccount(account: WeroEnrolledAccountEntity) {
        val index = enrolledAccounts.indexOfFirst { it.id == account.id }
        if (index >= 0) enrolledAccounts[index] = account else enrolledAccounts.add(account)
        if (selectedAccount?.id == account.id) selectedAccount = account
    }

    /**
     * Enrols the bank account [accountId] (again) with these options, reached by the user's
     * contact mean of type [meanType]; the answer keeps what was known of the account.
     */
    fun enroll(
        accountId: String?,
        enrollmentType: EnrollmentType,
        meanType: ContactMeanType = ContactMeanType.PHONE_NUMBER,
        isNameObfuscated: Boolean = false
    ): Single<WeroEnrolledAccountEntity> =
        repository.enrollAccount(
            userId,
            WeroAccountEnrollmentBapi(accountId.orEmpty(), enrollmentType.value, meanType.value, isNameObfuscated)
        ).map { enrolled ->
            enrolledAccounts.firstOrNull { it.id == enrolled.transferAccountId }
                ?.copy(enrollmentType = EnrollmentType.fromValue(enrolled.enrollmentType), isNameHidden = enrolled.nameHidden)
                ?: WeroEnrolledAccountEntity(enrolled, null)
        }

    fun getUserId(): String = userId

    fun getContactMeans(): Single<List<WeroContactMeanBapi>> = repository.fetchContactMeans()

    /** The user's phone number known to the bank ("" without one). */
    fun getUserPhone(): Single<String> =
        getContactMeans().map { means -> means.firstOrNull { it.type == ContactMeanType.PHONE_NUMBER.value }?.value.orEmpty() }

    /** The alias (phone number) the user's Wero enrolment is reached by. */
    fun getPhoneNumber(): Single<String> = getIdentifier().flatMap(::checkEnrollment).map { it.alias }

    /** Whether the receiving account hides the holder's name. */
    fun isNameHidden(): Boolean = getEnrolledAccount()?.isNameHidden ?: false
}
