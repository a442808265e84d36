package fr.lantabex.pulsar.sdkblue.configuration

import fr.lantabex.pulsar.comm.RouteServer
import fr.lantabex.pulsar.comm.RouteTemplate

/**
 * WAPI routes used by the sdkblue facades; paths in [createWapiRoutes].
 */
enum class WapiRoutes {
    INTRADAY,
    OUTSIDE_GROUP,
    PROFILE,
    SEM,
    SMART_WITHDRAWAL_TOKENS,
    SMART_WITHDRAWAL_TOKEN,
    MY_REQUESTS,
    MY_REQUEST,
    CATEGORY_PURPOSES
}

/**
 * The WAPI route set, on the WAPI server (paths under "/wapi/2.0"). The SEM path matches the
 * "SEM" route-key pattern of the configuration (".*dossiers-vente-multicanal.*").
 */
fun createWapiRoutes(): Map<Any, RouteTemplate> = mapOf(
    WapiRoutes.INTRADAY to "intraday/synthese",
    WapiRoutes.OUTSIDE_GROUP to "jetons-reroutage/hors-groupe",
    WapiRoutes.PROFILE to "profil",
    WapiRoutes.SEM to "dossiers-vente-multicanal/documents-a-signer",
    WapiRoutes.SMART_WITHDRAWAL_TOKENS to "retraits-sans-carte",
    WapiRoutes.SMART_WITHDRAWAL_TOKEN to "retraits-sans-carte/%s",
    WapiRoutes.MY_REQUESTS to "demandes",
    WapiRoutes.MY_REQUEST to "demandes/%s",
    WapiRoutes.CATEGORY_PURPOSES to "virements/categories-motifs"
).mapValues { (_, path) -> RouteTemplate(RouteServer.WAPI, path) }
