package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.sdk.configuration.dsl.PulsarConfigDsl

/**
 * Group (BPCE) servers: the BAPI path on the resource server, the authorization and resource
 * servers, and the other group web servers. Each value is set by the function of the same name
 * inside bpceConfig { }.
 */
@PulsarConfigDsl
class BpceConfig {
    var bapiPath: String = ""
        private set
    var asUrl: String = ""
        private set
    var rsUrl: String = ""
        private set
    var fileResources: String = ""
        private set
    var webServer: String = ""
        private set
    var anonymousAuthentServer: String = ""
        private set
    var anonymousResourceServer: String = ""
        private set
    var edeServer: String = ""
        private set
    var cmsServer: String = ""
        private set

    fun bapiPath(value: String) { bapiPath = value }
    fun asUrl(value: String) { asUrl = value }
    fun rsUrl(value: String) { rsUrl = value }
    fun fileResources(value: String) { fileResources = value }
    fun webServer(value: String) { webServer = value }
    fun anonymousAuthentServer(value: String) { anonymousAuthentServer = value }
    fun anonymousResourceServer(value: String) { anonymousResourceServer = value }
    fun edeServer(value: String) { edeServer = value }
    fun cmsServer(value: String) { cmsServer = value }
}
