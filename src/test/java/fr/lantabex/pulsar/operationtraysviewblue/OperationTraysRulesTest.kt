/*
 * Checks the domain rules mostly by calling the use cases resolved from Koin's global context. The
 * search test is the exception, driving the list fragment of a real pending screen. Buttons are
 * compared as pairs of list and detail buttons for three categories, first for the current user
 * and then for a SECONDARY subscription. Partial validation is toggled through the module
 * configuration, and the @After hook switches it off again whatever a test did.
 */
package fr.lantabex.pulsar.operationtraysviewblue

import fr.lantabex.pulsar.operationtraysviewblue.configuration.OperationTraysViewFeatures
import fr.lantabex.pulsar.operationtraysviewblue.configuration.getModuleConfiguration
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.ActionButtons.DELETE_AND_VALIDATE
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.ActionButtons.NONE
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.ActionButtons.RELAUNCH
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.ActionButtons.UNLOCK_AND_RELAUNCH
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryArchived
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryInError
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryRekindle
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryValidating
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationStatus
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.OperationsSynthesisUseCase
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOrderListFragment
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchAccountLabel
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchAccountNumber
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchAmount
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchItemModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchNoFilter
import fr.lantabex.pulsar.sdk.domain.model.SubscriptionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The rules the trays rest on: the buttons each category and subscription allow, the search
 * criteria that filter a tray, and partial validation setting the orders in progress apart.
 */
@RunWith(RobolectricTestRunner::class)
class OperationTraysRulesTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own rule
     * instance.
     */
    @get:Rule
    val bank = OperationTraysStandIn()

    /**
     * A getter resolves the use case on each access from the Koin context that is current at that
     * moment.
     */
    private val useCase get() = GlobalContext.get().get<RetrieveOperationsUseCase>()

    /**
     * Switches the partial-validation feature on or off in the module configuration.
     */
    private fun partialValidation(enabled: Boolean) =
        getModuleConfiguration().setFeature(OperationTraysViewFeatures.PARTIAL_VALIDATION, enabled)

    /**
     * Runs after each test, so each test ends with partial validation switched off.
     */
    @After
    fun flagOff() = partialValidation(false)

    @Test
    fun buttonsFollowTheCategoryAndTheSubscription() {
        // Splits joinedId back into entity, operation and type; this only works while no part
        // itself holds a hyphen.
        val id = bank.trays().first { it.identity["userDecisionIndicator"].asBoolean }.joinedId.split("-")
            .let { OperationTraysViewTechnicalId(it[0], it[1], it[2]) }
        val categories = listOf(OperationTraysViewOperationCategoryValidating, OperationTraysViewOperationCategoryRekindle, OperationTraysViewOperationCategoryInError)
        // Kept as a lambda so the same calls can be run again after the subscription changes.
        val buttons = { categories.map { useCase.loadOperationList(it).blockingGet().buttons to useCase.loadDetailModel(it, id).blockingGet().buttons } }
        // The in-error category differs between its two levels: unlock and relaunch on the list,
        // but delete and validate in the detail.
        assertEquals(listOf(DELETE_AND_VALIDATE to DELETE_AND_VALIDATE, UNLOCK_AND_RELAUNCH to UNLOCK_AND_RELAUNCH, UNLOCK_AND_RELAUNCH to DELETE_AND_VALIDATE), buttons())
        // Only the validating category answers false.
        assertEquals(listOf(false, true, true), categories.map { it.needForceFlag() })
        // Replaces the current user with a copy whose subscription is SECONDARY and keeps all
        // other fields.
        bank.configuration.currentUser = bank.configuration.currentUser.copy(subscriptionType = SubscriptionType.SECONDARY)
        // Under SECONDARY, UNLOCK_AND_RELAUNCH falls to RELAUNCH, and the in-error detail has no
        // buttons.
        assertEquals(listOf(DELETE_AND_VALIDATE to DELETE_AND_VALIDATE, RELAUNCH to RELAUNCH, RELAUNCH to NONE), buttons())
        // An archived category for validated transfers, built with null as its second argument.
        val archived = OperationTraysViewOperationCategoryArchived(OperationTraysViewOperationType.TRANSFER, null, OperationTraysViewOperationStatus.VALIDATED)
        assertEquals(NONE, useCase.loadOperationList(archived).blockingGet().buttons)
    }

    @Test
    fun searchCriteriaKeepTheMatchingOrders() {
        val pending = bank.list(R.id.operation_trays_view_pending_orders_card)
        // single() fails unless the screen holds exactly one list fragment.
        val tray = pending.supportFragmentManager.fragments.filterIsInstance<OperationTraysViewOrderListFragment>().single()
        // Reads the ids right after saving the criteria, with no wait, so the filter must take
        // effect synchronously.
        val shown = { criteria: OperationTraysViewSearchItemModel -> tray.saveSearchCriteria(criteria).let { pending.orders().ids() } }
        val trays = bank.trays()
        val first = trays[0].identity
        val label = first["operationReferenceAccountLabel"].asString
        val account = first["operationReferenceAccount"].asJsonObject["value"].asString
        val amount = first["operationAmount"].asJsonObject
        val ids = { keep: (com.google.gson.JsonObject) -> Boolean -> trays.filter(keep).map { it.operationId } }

        assertEquals(ids { it.typeCode == trays[0].typeCode }, shown(OperationTraysViewSearchCategory(OperationTraysViewOperationType.operationType(trays[0].typeCode))))
        // The criteria gets the label in upper case while the expected trays match the exact
        // label, so the match must ignore case.
        assertEquals(ids { it.identity["operationReferenceAccountLabel"].asString == label }, shown(OperationTraysViewSearchAccountLabel(label.uppercase())))
        assertEquals(ids { it.identity["operationReferenceAccount"].asJsonObject["value"].asString == account }, shown(OperationTraysViewSearchAccountNumber(account)))
        // The expected trays must match the whole amount object, while the criteria takes the
        // value as a double plus the currency code.
        assertEquals(ids { it.identity["operationAmount"] == amount }, shown(OperationTraysViewSearchAmount(amount["value"].asDouble, amount["currencyCode"].asString)))
        // With no filter, every tray comes back.
        assertEquals(ids { true }, shown(OperationTraysViewSearchNoFilter()))
    }

    @Test
    fun partialValidationSetsTheOrdersInProgressApart() {
        val trays = bank.trays()
        // Ids of the orders whose status code is IN_PROGRESS.
        val inProgress = trays.filter { it.identity["operationStatus"].asJsonObject["code"].asString == "IN_PROGRESS" }.map { it.operationId }
        // Checks both flag states in one test, off first.
        listOf(false, true).forEach { partial ->
            partialValidation(partial)
            // With the flag off every tray is kept; with it on, in-progress orders are left out,
            // so 6 trays with 2 in progress keep 4.
            val kept = trays.filter { !partial || it.operationId !in inProgress }
            val home = GlobalContext.get().get<OperationsSynthesisUseCase>().getSynthesis().blockingGet()
            // The synthesis counts must match the kept trays, both in total and among those with
            // the user-decision flag.
            assertEquals(kept.size to kept.count { it.identity["userDecisionIndicator"].asBoolean }, home.orderPending to home.orderToValidate)
            val rekindle = useCase.loadOperationList(OperationTraysViewOperationCategoryRekindle).blockingGet()
            // For the rekindle category, the in-progress dialog flag follows the feature flag.
            assertEquals(kept.map { it.operationId } to partial, rekindle.operations.map { it.technicalId.operationId } to rekindle.showInProgressDialog)
            // The validating category never asks for the in-progress dialog, whatever the flag.
            assertFalse(useCase.loadOperationList(OperationTraysViewOperationCategoryValidating).blockingGet().showInProgressDialog)
            // The in-progress orders are listed the same way whether the flag is on or off.
            assertEquals(inProgress, useCase.loadInProgressOperations(OperationTraysViewOperationCategoryRekindle).blockingGet().operations.map { it.technicalId.operationId })
        }
    }
}
