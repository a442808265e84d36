package fr.lantabex.pulsar.accounts.domain.provider

import fr.lantabex.pulsar.accounts.domain.usecase.synthesis.SynthesisHelper
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.dispatcher.AccountsEvent
import fr.lantabex.pulsar.sdk.dispatcher.Event
import fr.lantabex.pulsar.sdk.dispatcher.EventProvider
import io.reactivex.rxjava3.core.Single

/**
 * Answers AccountsEvent with the signed-in user's accounts synthesis, while the "accounts" module
 * is part of the app.
 */
class AccountProvider(
    private val synthesisHelper: SynthesisHelper,
    private val configuration: PulsarConfiguration
) : EventProvider {

    override fun provide(event: Event): Single<out Any>? = when {
        event !is AccountsEvent -> null
        configuration.moduleConfigurations.none { it.moduleId == "accounts" } -> null
        else -> synthesisHelper.getSynthesis(event.forceLoad)
    }
}
