package fr.lantabex.pulsar.stubs.bank

import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.RouteServer
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.routes.bapiRoutes
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdkblue.configuration.createWapiRoutes
import fr.lantabex.pulsar.sdkblue.datasource.wapi.WapiDataSource
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource

/**
 * A fresh bank stand-in on a free port for each test, and the comm pieces the facades are built
 * with, pointing at it as the app's configuration points at the bank.
 */
class StandInServers : ExternalResource() {
    private val standIn = BankStandIn()
    private val client = OkHttpClient()
    val cacheManager = CacheManager()
    val bapi = BAPIDataSource(client)
    val wapi = WapiDataSource(client)
    lateinit var router: RouteResolver
        private set

    override fun before() {
        val port = standIn.start(0)
        router = RouteResolver(
            bapiRoutes + createWapiRoutes(),
            mapOf(
                RouteServer.BAPI to "http://127.0.0.1:$port/bapi",
                RouteServer.WAPI to "http://127.0.0.1:$port/wapi/2.0"
            )
        )
    }

    override fun after() {
        standIn.stop()
    }
}
