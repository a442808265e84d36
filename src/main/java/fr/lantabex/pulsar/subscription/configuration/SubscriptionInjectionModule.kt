package fr.lantabex.pulsar.subscription.configuration

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The subscription module: this app uses only its end-of-form message helper, which needs no
 * service, so its Koin module is empty.
 */
fun getSubscriptionModule(): Module = module { }
