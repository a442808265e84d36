package fr.lantabex.pulsar.accounts.configuration

import fr.lantabex.pulsar.accounts.domain.callback.AccountAuthenticationCallBack
import fr.lantabex.pulsar.accounts.domain.repository.SynthesisBapiRepository
import fr.lantabex.pulsar.accounts.domain.usecase.synthesis.SynthesisHelper
import fr.lantabex.pulsar.accountssdk.domain.repository.helper.SynthesisRepositoryHelper
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * The accounts synthesis: the contract API, the repository over it and the helper the screens
 * and the start use, and the accounts' sign-in callback.
 */
fun getAccountsModule(): Module = module {
    singleOf(::ContractApi)
    singleOf(::SynthesisRepositoryHelper)
    singleOf(::SynthesisBapiRepository)
    singleOf(::SynthesisHelper)
    singleOf(::AccountAuthenticationCallBack)
}
