/*
 * Sends a media control request to the back end: postMediaValidation resolves the CONTROL_REQUEST
 * route through the inherited router and posts the given ControlRequest through the inherited
 * dataSource.
 */
package fr.lantabex.pulsar.comm.bapi.services.mediacontrol

import com.google.gson.reflect.TypeToken
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.mediacontrol.ControlRequest
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.bapi.services.mediacontrol.MediaControlRoutes.CONTROL_REQUEST
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

class MediaControlApi(cacheManager: CacheManager,
                      router: RouteResolver,
                      dataSource: BAPIDataSource) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * Returns the data source's Single untouched. The TypeToken<Any> leaves the response untyped,
     * the two trailing arguments are empty lists, and nothing is cached or invalidated.
     */
    fun postMediaValidation(media: ControlRequest): Single<Any> {
        return dataSource.postResource(
                router.resolve(CONTROL_REQUEST),
                object : TypeToken<Any>() {},
                media,
                emptyList(),
                emptyList()
        )
    }
}
