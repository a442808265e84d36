package fr.lantabex.pulsar

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import fr.lantabex.pulsar.comm.bapi.routes.bapiRoutes
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.dsl.pulsarConfig
import fr.lantabex.pulsar.sdk.domain.model.User
import fr.lantabex.pulsar.sdk.utils.webview.PulsarCookieWrapper
import fr.lantabex.pulsar.sdkblue.configuration.createWapiRoutes
import fr.lantabex.pulsar.stubs.bank.BankStandIn
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Modules as the app runs them: the bank stand-in on a free port, the SDK initialized with a
 * configuration pointing at it (with the modules' ModuleConfigurations), and the modules' Koin
 * definitions loaded.
 */
open class PulsarStandIn(
    private val modules: () -> List<Module>,
    private val configurations: () -> List<ModuleConfiguration>
) : ExternalResource() {
    val standIn = BankStandIn()
    lateinit var configuration: PulsarConfiguration
        private set
    private var port = 0

    override fun before() {
        port = standIn.start(0)
        configuration = pulsarConfig {
            envConfig {
                bpceConfig {
                    rsUrl("http://127.0.0.1:$port")
                    bapiPath("/bapi")
                }
                cyberConfig { wapiPath("/wapi/2.0") }
                routes(bapiRoutes + createWapiRoutes())
            }
            configurations().forEach { addModule(it) }
        }
        configuration.currentUser = User(userId = "0045871203", bankCode = "13807")
        PulsarSDK.initialize(RuntimeEnvironment.getApplication(), configuration, false, PulsarCookieWrapper(), false)
        PulsarSDK.loadModules(modules())
    }

    /**
     * What the stand-in answers to GET [path] (under its root, e.g. "/wapi/2.0/intraday/synthese").
     */
    fun read(path: String): JsonElement =
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:$port$path").build()).execute().use {
            JsonParser.parseString(it.body!!.string())
        }

    override fun after() {
        stopKoin()
        standIn.stop()
    }
}

/**
 * Runs the main looper until [condition] holds, while the requests run on their own threads.
 */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "Condition not met in time" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * Starts the activity of [intent] up to the resumed state.
 */
inline fun <reified A : Activity> launch(intent: Intent): ActivityController<A> =
    Robolectric.buildActivity(A::class.java, intent).setup()

/**
 * The models of the rows a GenericRecyclerViewAdapter shows.
 */
fun RecyclerView.rows(): List<Any?> =
    (adapter as? GenericRecyclerViewAdapter<*>)?.items.orEmpty().map { (it as ItemAdapter<*>).model }

/**
 * Clicks the row at [position], once the list has laid it out.
 */
fun RecyclerView.clickRow(position: Int) {
    waitUntil { findViewHolderForAdapterPosition(position) != null }
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/**
 * The view [id] of this screen, which must have it.
 */
fun <V : View> Activity.view(id: Int): V = requireNotNull(findViewById(id)) { "No view $id" }
