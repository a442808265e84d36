package fr.lantabex.pulsar.accounts.domain.repository

import fr.lantabex.pulsar.accounts.configuration.isPaymentPrintVisible
import fr.lantabex.pulsar.accounts.configuration.isProAccountCheckEnabled
import fr.lantabex.pulsar.accountssdk.domain.model.Account
import fr.lantabex.pulsar.accountssdk.domain.model.Card
import fr.lantabex.pulsar.accountssdk.domain.repository.helper.SynthesisRepositoryHelper
import fr.lantabex.pulsar.comm.ResponseStatus
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.shouldLoadAdvancedBanking
import fr.lantabex.pulsar.sdk.domain.model.updateSynthesisParameters
import fr.lantabex.pulsar.sdk.domain.model.accounts.ContractType
import fr.lantabex.pulsar.sdk.domain.model.accounts.getAccountsContractTypeFromBapi

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Repository used to fetch BAPI account synthesis data.
 */
class SynthesisBapiRepository(
    private val contractApi: ContractApi,
    private val helper: SynthesisRepositoryHelper,
    private val configuration: PulsarConfiguration
) {

    /**
     * Set once an account or contract update has completed.
     */
    var isLoaded = false

    /**
     * Store the last [ContractType] fetched.
     */
    var contractType = ContractType.NONE
        private set

    /**
     * Get accounts synthesis from BAPI.
     */
    fun fetchSynthesis(userPfmRefs: List<String> = emptyList(), forceLoad: Boolean = false): Single<List<Account>> {
        // A forced reload calls reloadSynthesis, which takes no userPfmRefs, so any refs passed
        // here are ignored when forceLoad is true.
        return if (forceLoad) {
            contractApi.reloadSynthesis(configuration.shouldLoadAdvancedBanking())
        } else {
            contractApi.getAugmentedSynthesisViews(userPfmRefs, configuration.shouldLoadAdvancedBanking())
        }.doOnSuccess {
            // Every successful fetch, including those made by the lookup methods below, overwrites
            // contractType and the shared synthesis parameters before the response is mapped to
            // accounts.
            contractType = it.getAccountsContractTypeFromBapi()
            configuration.updateSynthesisParameters(
                responseStatus = it.restStatus,
                paymentPrintVisible = configuration.isPaymentPrintVisible(),
                contractType = contractType
            )
        }.map { helper.toAccounts(it) }
    }

    /**
     * Get account synthesis from BAPI.
     */
    fun getAccount(id: String): Single<Account> {
        // An account matches on its id, its pfmId or the pfmId of any of its cards. first throws
        // when nothing matches, so the Single fails with NoSuchElementException.
        return fetchSynthesis().map { listContract ->
            listContract.first { id == it.id || id == it.pfmId || it.cards.any { card -> id == card.pfmId } }
        }
    }

    /**
     * Get account synthesis from BAPI.
     */
    fun getAccountFromCoreId(id: String): Single<Account> {
        return fetchSynthesis().map { listContract ->
            listContract.first { id == it.coreId }
        }
    }

    /**
     * Get the account in accounts synthesis from BAPI which has a
     * card with a globalID or a PfmId == [cardId].
     */
    fun getAccountFromCardId(cardId: String): Single<Account> {
        return fetchSynthesis().map { listContract ->
            listContract.first { account ->
                account.cards.any { card -> cardId == card.globalId || cardId == card.pfmId }
            }
        }
    }

    /**
     * Get card pfmId where [id] is the pfmId or the globalId of the [Card].
     */
    fun getCard(id: String): Single<Card> {
        return fetchSynthesis().map { listContract ->
            listContract.map { it.cards }.flatten()
                .first { id == it.pfmId || id == it.globalId }
        }
    }

    /**
     * Clear contracts.
     */
    fun clearContracts() {
        contractApi.clearContracts()
    }

    /**
     * Check the value of isProfessional for the desired card (Perso or Pro),
     * falling back to the account with the same pfmId on error.
     */
    fun isProAccountWithFallback(pfmId: String): Single<Boolean> {
        // The fallback only runs when the card lookup fails, for example when no card has this id.
        // In that case the same value is tried as an account pfmId.
        return isProAccountByCardId(pfmId).onErrorResumeNext {
            isProAccount(pfmId)
        }
    }

    /**
     * Check the value of isProfessional for the desired account (Perso or Pro).
     */
    fun isProAccount(accountPfmId: String?): Single<Boolean> {
        // A null or empty id, or a disabled check, answers false without any network call.
        return if (accountPfmId.isNullOrEmpty() || !configuration.isProAccountCheckEnabled()) {
            Single.just(false)
        } else {
            // Any failure, including an unknown account or a failed fetch, is reported as false
            // instead of an error.
            getAccount(accountPfmId).map { it.isProfessional }.onErrorReturn { false }
        }
    }

    /**
     * Check the value of isProfessional for the desired card.
     */
    fun isProAccountByCardId(cardPfmId: String): Single<Boolean> {
        // If the matched account has a null or empty pfmId, isProAccount answers false.
        return getAccountFromCardId(cardPfmId).flatMap { isProAccount(it.pfmId) }
    }

    /**
     * Check whether a partial synthesis response was refused by the establishment.
     */
    fun isRefusedByEstablishment(): Single<Boolean> {
        // This calls the API directly instead of fetchSynthesis, so contractType and the
        // configuration parameters are left unchanged.
        return contractApi.getAugmentedSynthesisViews(emptyList(), configuration.shouldLoadAdvancedBanking()).map {
            if (it.restStatus == ResponseStatus.PARTIAL) {
                // Only the first message code is examined. A missing response or message list
                // gives a null code.
                val codeMsg = it.messageResponse?.messages?.firstOrNull()?.code
                val contractType = ContractType.getFromCode(codeMsg)
                contractType == ContractType.REFUSED_BY_ESTABLISHMENT
            } else {
                false
            }
        }
    }

    /**
     * Calls the update of account with pfmRef passed
     */
    fun updateAccount(accountIdentifier: String): Completable {
        // isLoaded is set only on completion, so an error leaves it at its previous value.
        return contractApi.updateAccount(accountIdentifier).doOnComplete { isLoaded = true }
    }
    /**
     * Calls the update of contract with pfmRef passed
     */

    fun updateContract(userPfmRef: Int) =
            contractApi.updateContract(userPfmRef).doOnComplete { isLoaded = true }

    fun deleteContracts(userPfmRefs: List<String>) = contractApi.deleteContracts(userPfmRefs)
}
