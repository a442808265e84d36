/*
 * Maps balance-alert actions onto two routes: the alert list, which is read and posted to, and one
 * alert addressed by its index, which is updated or deleted.
 */
package fr.lantabex.pulsar.comm.bapi.services.coach

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.coach.BalanceAlertBapi
import fr.lantabex.pulsar.comm.bapi.model.coach.BalanceAlertsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The balance alerts: read, create, update and delete; nothing is cached.
 */
class CoachApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getBalanceAlerts(): Single<BalanceAlertsBapi> = getResource(CoachRoutes.BALANCE_ALERTS)

    /**
     * Posts the alert to the list route; ignoreElement keeps only completion or error, not any
     * body the server sends back.
     */
    fun createBalanceAlert(alert: BalanceAlertBapi): Completable =
        postResourceWithoutResult(alert, CoachRoutes.BALANCE_ALERTS).ignoreElement()

    /**
     * The index is turned into text for the route's %s, so index 2 addresses
     * coach/v1/balanceAlerts/2; deleteBalanceAlert builds the same path.
     */
    fun updateBalanceAlert(index: Int, alert: BalanceAlertBapi): Completable =
        putResource(alert, CoachRoutes.BALANCE_ALERT, index.toString()).ignoreElement()

    fun deleteBalanceAlert(index: Int): Completable =
        deleteResource(CoachRoutes.BALANCE_ALERT, index.toString()).ignoreElement()
}
