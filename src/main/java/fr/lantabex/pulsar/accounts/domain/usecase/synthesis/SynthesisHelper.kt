package fr.lantabex.pulsar.accounts.domain.usecase.synthesis

import fr.lantabex.pulsar.accounts.domain.repository.SynthesisBapiRepository
import fr.lantabex.pulsar.accountssdk.domain.model.Account
import io.reactivex.rxjava3.core.Single

/**
 * The user's accounts synthesis, for the screens outside the accounts module.
 */
class SynthesisHelper(private val repository: SynthesisBapiRepository) {

    /**
     * The accounts, read again from the server when [forceLoad].
     */
    fun getSynthesis(forceLoad: Boolean): Single<List<Account>> = repository.fetchSynthesis(forceLoad = forceLoad)
}
