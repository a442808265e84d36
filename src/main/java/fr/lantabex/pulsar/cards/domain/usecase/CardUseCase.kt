/*
 * Sits between the card screens and CardApi. getCards maps the server's card items into
 * CardUiModel, putting defaults in place of missing fields. The lock and limits calls pass their
 * arguments straight to the api.
 */
package fr.lantabex.pulsar.cards.domain.usecase

import fr.lantabex.pulsar.cards.ui.model.card.CardOwnership
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.comm.bapi.model.card.CardThresholdsBapi
import fr.lantabex.pulsar.comm.bapi.model.card.CardThresholdsUpdateBapi
import fr.lantabex.pulsar.comm.bapi.services.card.CardApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The user's cards and their limits, from the bank's card server.
 */
class CardUseCase(private val cardApi: CardApi) {

    /**
     * A null item list gives an empty list. Missing strings become empty strings and missing flags
     * become false, so no CardUiModel field is null.
     */
    fun getCards(): Single<List<CardUiModel>> = cardApi.getCards().map { cards ->
        cards.items.orEmpty().map {
            // A null ownership, or one no CardOwnership entry names, falls back to OWNED. For
            // example, an unrecognised value counts as the user's own card, which is what
            // CardOnBoardingUseCase filters on.
            CardUiModel(
                id = it.id.orEmpty(),
                label = it.label.orEmpty(),
                maskedNumber = it.maskedNumber.orEmpty(),
                holderName = it.holderName.orEmpty(),
                ownership = CardOwnership.entries.firstOrNull { o -> o.name == it.ownership } ?: CardOwnership.OWNED,
                isLocked = it.locked ?: false,
                isCompanionCard = it.companion ?: false
            )
        }
    }

    fun setLocked(cardId: String, locked: Boolean): Completable = cardApi.setLocked(cardId, locked)

    fun getThresholds(cardId: String): Single<CardThresholdsBapi> = cardApi.getThresholds(cardId)

    /**
     * payment and withdrawal go into CardThresholdsUpdateBapi in that order.
     */
    fun updateThresholds(cardId: String, payment: Int, withdrawal: Int): Completable =
        cardApi.updateThresholds(cardId, CardThresholdsUpdateBapi(payment, withdrawal))
}
