/*
 * Gives the media tools side an ApiFacade over HalResource, built from the cache manager, route
 * resolver and BAPI data source, with no request methods of its own.
 */
package fr.lantabex.pulsar.comm.bapi.services.mediatools

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

class MediaToolsApi(cacheManager: CacheManager,
                    router: RouteResolver,
                    dataSource: BAPIDataSource) : ApiFacade<HalResource>(cacheManager, router, dataSource)
