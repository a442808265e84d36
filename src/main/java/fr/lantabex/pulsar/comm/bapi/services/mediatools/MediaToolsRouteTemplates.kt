/*
 * Maps each MediaToolsRoutes key to a relative path template whose %s slot follows phoneRequest.
 * Java sees these functions as MediaToolsRoutesKt.
 */
@file:JvmName("MediaToolsRoutesKt")

package fr.lantabex.pulsar.comm.bapi.services.mediatools

private val routeTemplates = hashMapOf(
        MediaToolsRoutes.PHONE_REQUEST_NUMBER_CHECK to "mediaTools/v1/phoneRequest/%s/numberCheck",
        MediaToolsRoutes.PHONE_REQUEST_IDENTITY_CHECK to "mediaTools/v1/phoneRequest/%s/identityCheck"
)

fun getRouteTemplates(): Map<MediaToolsRoutes, String> = routeTemplates
