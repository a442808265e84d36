package fr.lantabex.pulsar.risk.configuration

import fr.lantabex.pulsar.risk.domain.usecase.RiskAssessmentUseCase
import fr.lantabex.pulsar.risk.domain.usecase.RiskAuthenticationCallback
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The fraud-risk assessment and its sign-in and lifecycle callback, single; the collection
 * launcher comes from the profile module.
 */
fun getRiskModule(): Module = module {
    single { RiskAssessmentUseCase(get()) }
    single { RiskAuthenticationCallback(get(), get()) }
}
