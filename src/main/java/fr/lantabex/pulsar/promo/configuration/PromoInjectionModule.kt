/*
 * Gives Koin one shared PromoUseCase, whose sign-in callback completes at once.
 */
package fr.lantabex.pulsar.promo.configuration

import fr.lantabex.pulsar.promo.domain.usecase.PromoUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

fun getPromoModule(): Module = module {
    single { PromoUseCase() }
}
