/*
 * Wraps the three Paylib peer-to-peer calls of the BAPI on top of ApiFacade. Each method names a
 * PaylibRoutes constant, and the route resolver turns it into a path from routePaths, with any
 * extra arguments going to the route's %s slots. The inherited getResource, postResource and
 * deleteResource make the requests.
 */
package fr.lantabex.pulsar.comm.bapi.services.paylib

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.paylib.PtoPAdhesionBapi
import fr.lantabex.pulsar.comm.bapi.model.paylib.PtoPEnrollmentCheckBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Pay-to-pay (Paylib) enrolment of the user: check, enrol, cancel.
 */
class PaylibApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * Reads the enrolment state. The ENROLLMENT path has no slot, so no argument is passed.
     */
    fun checkPtoPEnrollment(): Single<PtoPEnrollmentCheckBapi> = getResource(PaylibRoutes.ENROLLMENT)

    /**
     * Posts the adhesion to ADHESIONS and emits the server's answer as a PtoPAdhesionBapi.
     */
    fun createPtoPAdhesion(adhesion: PtoPAdhesionBapi): Single<PtoPAdhesionBapi> =
        postResource(adhesion, PaylibRoutes.ADHESIONS)

    /**
     * id and reference are the arguments for the two %s slots of ADHESION. The delete's value is
     * dropped, so only completion or failure reaches the caller.
     */
    fun cancelPtoPAdhesion(id: String, reference: String): Completable =
        deleteResource(PaylibRoutes.ADHESION, id, reference).ignoreElement()
}

/**
 * Paylib routes; paths in [routePaths].
 */
enum class PaylibRoutes { ENROLLMENT, ADHESIONS, ADHESION }

/**
 * ADHESION has two %s slots, one per argument of cancelPtoPAdhesion.
 */
val routePaths = mapOf(
    PaylibRoutes.ENROLLMENT to "ptop/v1/enrollment",
    PaylibRoutes.ADHESIONS to "ptop/v1/adhesions",
    PaylibRoutes.ADHESION to "ptop/v1/adhesions/%s/%s"
)
