/*
 * Maps each card action to one CardRoutes entry and passes the card id, when there is one, for
 * that route's %s; reads go through getResource and writes through putResource.
 */
package fr.lantabex.pulsar.comm.bapi.services.card

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.card.CardLockBapi
import fr.lantabex.pulsar.comm.bapi.model.card.CardThresholdsBapi
import fr.lantabex.pulsar.comm.bapi.model.card.CardThresholdsUpdateBapi
import fr.lantabex.pulsar.comm.bapi.model.card.CardsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The user's cards: list, lock and unlock, limits read and changed; nothing is cached.
 */
class CardApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getCards(): Single<CardsBapi> = getResource(CardRoutes.CARDS)

    /**
     * The lock state travels as a CardLockBapi body in a PUT, and ignoreElement drops the server's
     * answer, so callers only see completion or the error.
     */
    fun setLocked(cardId: String, locked: Boolean): Completable =
        putResource(CardLockBapi(locked), CardRoutes.CARD_LOCK, cardId).ignoreElement()

    /**
     * Shares the CARD_THRESHOLDS path with updateThresholds: this one reads it with a GET, that
     * one writes it with a PUT.
     */
    fun getThresholds(cardId: String): Single<CardThresholdsBapi> = getResource(CardRoutes.CARD_THRESHOLDS, cardId)

    fun updateThresholds(cardId: String, update: CardThresholdsUpdateBapi): Completable =
        putResource(update, CardRoutes.CARD_THRESHOLDS, cardId).ignoreElement()
}
