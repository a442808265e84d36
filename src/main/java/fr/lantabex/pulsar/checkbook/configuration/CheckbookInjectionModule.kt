package fr.lantabex.pulsar.checkbook.configuration

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The checkbook orders module: this app holds none of its screens or services, so its Koin module is
 * empty.
 */
fun getCheckbookModule(): Module = module { }
