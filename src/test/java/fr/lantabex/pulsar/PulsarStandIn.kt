package fr.lantabex.pulsar

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.RouteServer
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.User
import fr.lantabex.pulsar.stubs.bank.BankStandIn
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.rules.ExternalResource
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The running app against the bank stand-in. Robolectric starts the manifest's application
 * (BlueB2BApp) before each test, which initializes the SDK and loads every module as the app does;
 * this rule then starts the stand-in on a free port and points the app's servers at it (the
 * configuration's server URLs and the route resolver's base URLs, both read from the app's
 * resource strings at start), signs a user in, adds the test's own module configurations ahead of
 * the app's, and loads the test's Koin modules that the app does not already hold (a test's own
 * definitions replace the app's; the app's replaced instances are dropped with the test). First it
 * creates the manifest's content providers, as the process start would.
 */
open class PulsarStandIn(
    private val modules: () -> List<Module>,
    private val configurations: () -> List<ModuleConfiguration>
) : ExternalResource() {
    val standIn = BankStandIn()
    lateinit var configuration: PulsarConfiguration
        private set
    private var port = 0
    /** The app's definitions the test's replaced: stopKoin no longer sees them, [after] drops their instances. */
    private var replaced = emptyList<InstanceFactory<*>>()

    /** The flags of the app's and the test's module configurations as the test found them, given back after it (they outlive a test). */
    private val found = (PulsarSDK.get<PulsarConfiguration>().moduleConfigurations + configurations()).associateWith { it.features }

    @OptIn(KoinInternalApi::class)
    override fun before() {
        startProcess()
        port = standIn.start(0)
        configuration = PulsarSDK.get()
        repoint("http://127.0.0.1:$port")
        val added = configurations().filterNot { it in configuration.moduleConfigurations }
        PulsarConfiguration::class.java.getDeclaredField("moduleConfigurations").apply { isAccessible = true }
            .set(configuration, added + configuration.moduleConfigurations)
        configuration.currentUser = User(userId = "0045871203", bankCode = "13807")
        val registered = GlobalContext.get().instanceRegistry.instances
        val loaded = modules().filterNot { module -> module.mappings.all { (key, factory) -> registered[key] === factory } }
        replaced = loaded.flatMap { module -> module.mappings.mapNotNull { (key, factory) -> registered[key]?.takeIf { it !== factory } } }
        PulsarSDK.loadModules(loaded)
    }

    /**
     * What Android does as the app's process starts and Robolectric does not: creates the
     * manifest's content providers (androidx.startup's initializers, Airship's autopilot).
     */
    private fun startProcess() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    /**
     * Ends the test's process: androidx.startup's initialized components and the process
     * lifecycle, which outlive a test in Robolectric, start afresh with the next test's process.
     */
    private fun endProcess() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val owner = ProcessLifecycleOwner.get()
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to LifecycleRegistry(owner))
            .forEach { (name, value) -> ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
    }

    /**
     * Replaces the origin of the app's server URLs (its resource strings) by [origin].
     */
    private fun repoint(origin: String) {
        val bpce = configuration.envConfig.bpceConfig
        val appOrigin = bpce.rsUrl.toHttpUrl().resolve("/")!!.toString().trimEnd('/')
        bpce.rsUrl(bpce.rsUrl.replace(appOrigin, origin))
        bpce.asUrl(bpce.asUrl.replace(appOrigin, origin))
        val router = PulsarSDK.get<RouteResolver>()
        RouteResolver::class.java.getDeclaredField("baseUrls").apply { isAccessible = true }.let { field ->
            @Suppress("UNCHECKED_CAST")
            field.set(router, (field.get(router) as Map<RouteServer, String>).mapValues { it.value.replace(appOrigin, origin) })
        }
    }

    /**
     * What the stand-in answers to GET [path] (under its root, e.g. "/wapi/2.0/intraday/synthese").
     */
    fun read(path: String): JsonElement =
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:$port$path").build()).execute().use {
            JsonParser.parseString(it.body!!.string())
        }

    override fun after() {
        found.forEach { (module, flags) -> flags.forEach(module::setFeature) }
        stopKoin()
        replaced.forEach { it.dropAll() } // the app's top-level modules would hand them to the next test's app
        standIn.stop()
        endProcess()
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
 * Clicks the first row whose model [matches], once the list shows it.
 */
fun RecyclerView.clickFirst(matches: (Any?) -> Boolean) {
    waitUntil { rows().any(matches) }
    val position = rows().indexOfFirst(matches)
    scrollToPosition(position)
    clickRow(position)
}

/**
 * The intent of the next screen this one started. Robolectric also queues a plain start among the
 * starts for a result: that entry is dropped, so a later request for a result is read first.
 */
fun Activity.nextStartedScreen(): Intent = shadowOf(this).run {
    nextStartedActivityForResult
    nextStartedActivity
}

/**
 * The view [id] of this screen, which must have it.
 */
fun <V : View> Activity.view(id: Int): V = requireNotNull(findViewById(id)) { "No view $id" }
