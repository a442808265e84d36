package fr.lantabex.pulsar.loyaltyblue.configuration

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The module's Koin definitions, declared by LoyaltyBlueInjectionModuleLambda.
 */
fun getLoyaltyBlueInjectionModule(): Module = module(moduleDeclaration = LoyaltyBlueInjectionModuleLambda)
