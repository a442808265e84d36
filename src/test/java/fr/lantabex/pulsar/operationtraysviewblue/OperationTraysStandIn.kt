package fr.lantabex.pulsar.operationtraysviewblue

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.OperationsSynthesisUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.confirmation.OperationTraysViewConfirmationActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.home.OperationTraysViewActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.Order
import fr.lantabex.pulsar.operationtraysviewblue.ui.operations.OperationTraysViewOperationsActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.summary.OperationTraysViewSummaryActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.summary.OperationTraysViewSummaryOperation
import fr.lantabex.pulsar.operationtraysviewblue.configuration.getModuleConfiguration
import fr.lantabex.pulsar.operationtraysviewblue.configuration.getOperationTraysViewInjectionModule
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterManager
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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

    /** The trays' home opened through its navigation key (welcome already seen), its counts shown. */
    internal fun home(): OperationTraysViewActivity {
        GlobalContext.get().get<OperationsSynthesisUseCase>().setStoredPreference(true)
        return launch<OperationTraysViewActivity>(traysIntent()).get().also { home ->
            waitUntil { home.view<View>(R.id.operation_trays_view_pending_orders_card).isEnabled }
        }
    }

    /** The orders screen the home's [card] opens, once its orders are listed. */
    internal fun list(card: Int): OperationTraysViewOperationsActivity {
        val home = home()
        home.view<View>(card).performClick()
        return home.opened<OperationTraysViewOperationsActivity>().also { list -> waitUntil { list.orders().rows().isNotEmpty() } }
    }
}

/** The screen this one started last, launched. */
inline fun <reified A : Activity> Activity.opened(): A {
    waitUntil { shadowOf(this).peekNextStartedActivity() != null }
    return launch<A>(shadowOf(this).nextStartedActivity).get()
}

/** The orders of the (only) tab shown. */
fun Activity.orders(): RecyclerView = view(R.id.operation_trays_view_order_recycler_view)

/** The ids of the orders listed. */
fun RecyclerView.ids() = rows().map { (it as Order).model.technicalId.operationId }

/**
 * Selects the orders at [rows] (all of them when none is given), presses the docked [button], then
 * [choice] in the dialog it opens, if any.
 */
internal fun OperationTraysViewOperationsActivity.act(button: Int, vararg rows: Int, choice: Int? = null) {
    view<View>(R.id.operation_trays_view_order_button_select).performClick()
    if (rows.isEmpty()) view<View>(R.id.operation_trays_view_number_of_orders).performClick()
    rows.forEach { row ->
        orders().scrollToPosition(row)
        waitUntil { orders().findViewHolderForAdapterPosition(row) != null }
        orders().findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.operation_trays_view_item_order_checkbox)!!.performClick()
    }
    view<View>(button).performClick()
    choice?.let { ShadowDialog.getLatestDialog().findViewById<View>(it)!!.performClick() }
}

/** The summary this screen opened, once its orders are shown. */
internal fun Activity.summary(): OperationTraysViewSummaryActivity =
    opened<OperationTraysViewSummaryActivity>().also { summary -> waitUntil { summary.view<View>(R.id.dock).isVisible } }

/** The ids of the orders the summary recalls. */
internal fun OperationTraysViewSummaryActivity.recap() = view<RecyclerView>(R.id.operation_trays_view_order_recap_recycler_view)
    .rows().map { (it as OperationTraysViewSummaryOperation).technicalId.operationId }

/** Confirms the summary and returns the result screen it leads to. */
internal fun OperationTraysViewSummaryActivity.confirm(): OperationTraysViewConfirmationActivity {
    view<View>(R.id.cancel_button).performClick()
    return opened()
}

/** The order's id in the stand-in's answer. */
val JsonObject.operationId: String
    get() = idParts["operationId"].asString

/** The order's id parts in the stand-in's answer. */
private val JsonObject.idParts: JsonObject
    get() = this["decisionOperationTrayViewIdentification"].asJsonObject["decisionOperationTrayViewId"].asJsonObject

/** The order's type code in the stand-in's answer. */
val JsonObject.typeCode: String
    get() = idParts["operationType"].asString

/** The order's id as its routes take it, "entity-operation-type". */
val JsonObject.joinedId: String
    get() = listOf("entityCode", "operationId", "operationType").joinToString("-") { idParts[it].asString }

/** The identity part of the stand-in's answer. */
val JsonObject.identity: JsonObject
    get() = this["decisionOperationTrayViewIdentity"].asJsonObject

/** The intent the navigation router starts for the trays' key. */
fun traysIntent(): Intent {
    val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    GlobalContext.get().get<NavigationRouter>().navigate(caller, NavigationKey.OPERATION_TRAYS_VIEW_MAIN)
    return shadowOf(caller).nextStartedActivity
}
