package fr.lantabex.pulsar.cards.domain.usecase

import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.configuration.getCardModuleConfiguration
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.AuthenticationCallback
import io.reactivex.rxjava3.core.Completable

/**
 * After each sign-in, turns the cards tab (CARD_ACTIVATE) off for a user without any card, and
 * back on for the next user with cards when it was this callback that turned it off; a flag the
 * brand or the server turned off stays off.
 */
class CardAuthenticationCallBack(private val cardUseCase: CardUseCase) : AuthenticationCallback {

    @Volatile
    private var deactivated = false

    override fun onAuthenticationSuccess(): Completable = cardUseCase.getCards().doOnSuccess { cards ->
        val module = getCardModuleConfiguration()
        if (cards.isEmpty() && module.isFeatureEnabled(CardFeatures.CARD_ACTIVATE)) {
            module.setFeature(CardFeatures.CARD_ACTIVATE, false)
            deactivated = true
        } else if (cards.isNotEmpty() && deactivated) {
            module.setFeature(CardFeatures.CARD_ACTIVATE, true)
            deactivated = false
        }
    }.ignoreElement()
}
