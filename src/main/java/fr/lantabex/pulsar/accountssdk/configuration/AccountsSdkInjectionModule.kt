package fr.lantabex.pulsar.accountssdk.configuration

import fr.lantabex.pulsar.accountssdk.domain.repository.CategoryMenigaRepository
import fr.lantabex.pulsar.comm.meniga.services.UpcomingApi
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * The accounts SDK's objects: the spending categories, over the Meniga upcoming-transactions API.
 */
private val accountsSdkModule = module {
    singleOf(::UpcomingApi)
    singleOf(::CategoryMenigaRepository)
}

fun getAccountsSdkModule(): Module = accountsSdkModule
