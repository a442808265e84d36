/*
 * Wraps three BAPI services for the funding feature. It counts the operations still in progress,
 * maps augmented synthesis views to accounts through the shared helper, and checks whether the
 * user holds any funding feature. The first two return RxJava Singles, while the habilitation
 * check suspends on its Single.
 */
package fr.lantabex.pulsar.funding.domain.repository

import fr.lantabex.pulsar.accountssdk.domain.model.Account
import fr.lantabex.pulsar.accountssdk.domain.repository.helper.SynthesisRepositoryHelper
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.comm.bapi.services.customersubscription.CustomerSubscriptionApi
import fr.lantabex.pulsar.comm.bapi.services.fundingprofessional.FundingProfessionalApi
import fr.lantabex.pulsar.funding.domain.model.FundingEntity
import fr.lantabex.pulsar.funding.domain.model.FundingStatus
import fr.lantabex.pulsar.sdk.configuration.habilitations.FundingHabilitationKey
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.await

class FundingRepository(
    private val fundingProfessionalApi: FundingProfessionalApi,
    private val contractApi: ContractApi,
    private val customerSubscriptionApi: CustomerSubscriptionApi,
    private val helper: SynthesisRepositoryHelper
) {

    /**
     * Null items become an empty list, so the count is 0. UNKNOWN statuses count as in progress:
     * for CLOSED, code "2" and UNKNOWN the result is 2.
     */
    fun getCountFundingsInProgress(): Single<Int> =
        fundingProfessionalApi.getFundingProfessionalOperations().map { operations ->
            val fundingCounts = (operations.items ?: emptyList()).map { FundingEntity(it) }

            // A funding is terminated when its status is ABANDONED or CLOSED
            fundingCounts.count { it.status !in listOf(FundingStatus.ABANDONED, FundingStatus.CLOSED) }
        }

    fun getSynthesisViews(): Single<List<Account>> =
        contractApi.getAugmentedSynthesisViews().map {
            helper.toAccounts(it)
        }


    suspend fun hasHabilitation(): Boolean {
        val userFeatures = customerSubscriptionApi.getUserFeatures().await()
        val listOfFeatures = userFeatures.items?.map {
            it.identity?.featureType?.code.orEmpty()
        } ?: listOf()
        // True when at least one feature code maps through FundingHabilitationKey.fromCode. Null
        // codes become empty strings first.
        return listOfFeatures.any { FundingHabilitationKey.fromCode(it) != null }
    }
}
