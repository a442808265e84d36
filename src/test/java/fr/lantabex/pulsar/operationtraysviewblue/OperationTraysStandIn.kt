package fr.lantabex.pulsar.operationtraysviewblue

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonObject
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.operationtraysviewblue.configuration.getModuleConfiguration
import fr.lantabex.pulsar.operationtraysviewblue.configuration.getOperationTraysViewInjectionModule
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterManager
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The order trays as the app runs them, against the bank stand-in, with the flags the server's
 * digital parameters turn on.
 */
class OperationTraysStandIn : PulsarStandIn({ listOf(getOperationTraysViewInjectionModule()) }, { listOf(getModuleConfiguration()) }) {
    override fun before() {
        super.before()
        GlobalContext.get().get<DigitalParameterManager>().loadParameters().blockingAwait()
    }

    /** The orders the stand-in lists awaiting decisions (1) or processed (2, with [filters]). */
    fun trays(code: Int = 1, filters: String = ""): List<JsonObject> =
        read("/bapi/operation/v1/decisionOperationTraysView/search/byUser?decisionOperationCode=$code$filters")
            .asJsonObject["items"].asJsonArray.map { it.asJsonObject }
}

/** The order's id in the stand-in's answer. */
val JsonObject.operationId: String
    get() = this["decisionOperationTrayViewIdentification"].asJsonObject["decisionOperationTrayViewId"].asJsonObject["operationId"].asString

/** The identity part of the stand-in's answer. */
val JsonObject.identity: JsonObject
    get() = this["decisionOperationTrayViewIdentity"].asJsonObject

/** The intent the navigation router starts for the trays' key. */
fun traysIntent(): Intent {
    val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    GlobalContext.get().get<NavigationRouter>().navigate(caller, NavigationKey.OPERATION_TRAYS_VIEW_MAIN)
    return shadowOf(caller).nextStartedActivity
}
