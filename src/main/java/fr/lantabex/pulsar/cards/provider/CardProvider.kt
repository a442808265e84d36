package fr.lantabex.pulsar.cards.provider

import fr.lantabex.pulsar.cards.domain.usecase.CardUseCase
import fr.lantabex.pulsar.sdk.dispatcher.CardsEvent
import fr.lantabex.pulsar.sdk.dispatcher.Event
import fr.lantabex.pulsar.sdk.dispatcher.EventProvider
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Answers CardsEvent with the signed-in user's cards, from the cards module's use case.
 */
class CardProvider : EventProvider, KoinComponent {

    override fun provide(event: Event): Single<out Any>? = when (event) {
        CardsEvent -> get<CardUseCase>().getCards()
        else -> null
    }
}
