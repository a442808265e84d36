package fr.lantabex.pulsar.sdkblue.domain.repository

import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdkblue.datasource.operationtraysview.OperationTraysViewAccount
import io.reactivex.rxjava3.core.Single

/**
 * The user's accounts, read from the contracts synthesis.
 */
class AccountsRepository(
    private val contractApi: ContractApi,
    private val configuration: PulsarConfiguration
) {
    /**
     * The accounts of the synthesis, held by the user's bank entity.
     */
    fun getOperationTraysViewAccounts(): Single<List<OperationTraysViewAccount>> =
        contractApi.getAugmentedSynthesisViews().map { synthesis ->
            synthesis.items.orEmpty().mapNotNull { it.identity }.map { identity ->
                OperationTraysViewAccount(
                    title = identity.contractLabel ?: identity.productLabel,
                    label = identity.productLabel,
                    reference = identity.customerReference,
                    balance = identity.balance?.value,
                    entityCode = configuration.currentUser.bankCode
                )
            }
        }
}
