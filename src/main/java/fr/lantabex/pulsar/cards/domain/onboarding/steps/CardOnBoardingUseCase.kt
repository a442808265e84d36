/*
 * Emits Loading first. It then emits a Complete step aimed at CARDS_MANAGE only when the card
 * fetch finds a matching card; otherwise the stream ends after Loading. A per-user key in
 * UserDisplayFeaturesDao records that the step was shown, and both that key and the feature flag
 * are checked before any fetch.
 */
package fr.lantabex.pulsar.cards.domain.onboarding.steps

import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.domain.usecase.CardUseCase
import fr.lantabex.pulsar.cards.ui.model.card.CardOwnership
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.domain.dao.UserDisplayFeaturesDao
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.onboarding.Complete
import fr.lantabex.pulsar.sdk.ui.onboarding.FeatureOnboarding
import fr.lantabex.pulsar.sdk.ui.onboarding.Loading
import io.reactivex.rxjava3.core.Observable

/**
 * Shows the card management (CARDS_MANAGE) once to each user who holds a card of their own that
 * is locked, so that they can unlock it; nothing while the cards tab is off.
 */
class CardOnBoardingUseCase(
    private val cardUseCase: CardUseCase,
    private val userDisplayFeaturesDao: UserDisplayFeaturesDao,
    private val configuration: PulsarConfiguration
) : FeatureOnboarding {

    override val id: String = "CARD_ONBOARDING"

    /**
     * defer re-reads the flag, the current user and the dao on each subscription, not when the use
     * case is built.
     */
    override fun onboardingSteps(): Observable<Any> = Observable.defer {
        // For example, id CARD_ONBOARDING and user 42 give CARD_ONBOARDING_42. Another user on the
        // same device therefore still gets the step.
        val shown = id + "_" + configuration.currentUser.userId
        if (!configuration.isFeatureEnabled(CardFeatures.CARD_ACTIVATE) || userDisplayFeaturesDao.isDisplayed(shown)) {
            return@defer Observable.empty()
        }
        // filter turns the Single into a Maybe. With no owned locked card it completes empty, the
        // flag stays unset, and the check runs again at the next subscription. A failed fetch ends
        // the stream with the error after Loading.
        Observable.concat(
            Observable.just(Loading),
            cardUseCase.getCards()
                .filter { cards -> cards.any { it.ownership == CardOwnership.OWNED && it.isLocked } }
                .doOnSuccess { userDisplayFeaturesDao.setDisplayed(shown, true) }
                .map { Complete(NavigationKey.CARDS_MANAGE) }
                .toObservable()
        )
    }
}
