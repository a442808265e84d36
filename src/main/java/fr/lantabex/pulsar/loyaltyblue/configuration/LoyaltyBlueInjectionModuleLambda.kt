/*
 * Gives a Koin module the loyalty module's dependency injections, currently none.
 */
package fr.lantabex.pulsar.loyaltyblue.configuration

import org.koin.core.module.Module

internal object LoyaltyBlueInjectionModuleLambda : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Describe your injections here
    }
}
