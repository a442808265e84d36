package fr.lantabex.pulsar.directdebit.configuration

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The direct debits module: this app holds none of its screens or services, so its Koin module is
 * empty.
 */
fun getDirectDebitModule(): Module = module { }
