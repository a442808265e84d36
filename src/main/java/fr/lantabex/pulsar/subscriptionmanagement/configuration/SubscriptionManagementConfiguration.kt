package fr.lantabex.pulsar.subscriptionmanagement.configuration

import fr.lantabex.pulsar.subscriptionmanagement.datasource.MyRequestsWapiFacade
import fr.lantabex.pulsar.subscriptionmanagement.domain.myrequests.useCase.MyRequestsUseCase
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The qualifier of this module's definitions, so that they don't clash with other modules' of
 * the same type (the app rebinds MyRequestsUseCase without it).
 */
fun subscriptionManagementQualifier(): Qualifier = named("subscriptionmanagement")

private val subscriptionManagementModule = module {
    single(subscriptionManagementQualifier()) { MyRequestsWapiFacade(get(), get(), get()) }
    single(subscriptionManagementQualifier()) { MyRequestsUseCase(get(subscriptionManagementQualifier())) }
}

fun getSubscriptionManagementModule(): Module = subscriptionManagementModule
