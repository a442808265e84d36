package fr.lantabex.pulsar.sdk.dispatcher

import io.reactivex.rxjava3.core.Single
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A question one part of the app asks without knowing which module answers it.
 */
interface Event

/**
 * A module's answers: null for an event it does not answer.
 */
fun interface EventProvider {
    fun provide(event: Event): Single<out Any>?
}

/**
 * Asks an event of the registered providers: the first (in registration order) that answers it
 * gives the answer.
 */
class EventDispatcher {

    private val providers = CopyOnWriteArrayList<EventProvider>()

    fun register(provider: EventProvider) {
        providers += provider
    }

    /**
     * Fails with NoSuchElementException when no provider answers event.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> dispatch(event: Event): Single<T> = Single.defer {
        providers.firstNotNullOfOrNull { it.provide(event) } as Single<T>?
            ?: Single.error(NoSuchElementException("No provider answers $event"))
    }
}
