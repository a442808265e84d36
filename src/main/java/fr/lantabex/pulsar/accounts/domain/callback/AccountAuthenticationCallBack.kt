package fr.lantabex.pulsar.accounts.domain.callback

import fr.lantabex.pulsar.accounts.domain.repository.SynthesisBapiRepository
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.AuthenticationCallback
import io.reactivex.rxjava3.core.Completable

/**
 * After each sign-in, drops the accounts kept from an earlier session and reads the signed-in
 * user's synthesis from the server.
 */
class AccountAuthenticationCallBack(private val repository: SynthesisBapiRepository) : AuthenticationCallback {

    override fun onAuthenticationSuccess(): Completable = Completable.defer {
        repository.clearContracts()
        repository.fetchSynthesis(forceLoad = true).ignoreElement()
    }
}
