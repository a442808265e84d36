package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.shouldLoadAdvancedBanking
import io.reactivex.rxjava3.core.Single

/**
 * Whether the connected user has advanced banking, the private customers' service.
 */
class AdvancedBankingUseCase(private val configuration: PulsarConfiguration) {

    fun isAdvancedBankingActive(): Single<Boolean> = Single.fromCallable { configuration.shouldLoadAdvancedBanking() }
}
