/*
 * Calls the comm BAPI facades (context, media control, contract synthesis, customer subscription
 * and operation trays) against the servers rule. Every facade is built from the rule's cache
 * manager, router and BAPI client. Each test blocks on the facade's Rx result and checks the
 * decoded fields. Several tests read back state that an earlier call in the same test changed,
 * such as a saved label or the pending and history tray lists after a validation. Failures are
 * checked to surface as a BAPIException carrying the HTTP status and the error code.
 */
package fr.lantabex.pulsar.comm.bapi.services

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.context.ContextBapi
import fr.lantabex.pulsar.comm.bapi.model.customersubscription.CreateCustomerSubscription
import fr.lantabex.pulsar.comm.bapi.model.mediacontrol.ControlRequest
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationTraysViewOperationId
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationTraysViewValidationParameters
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ReadDecisionOperationProcessedTraysViewParameters
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ReadDecisionOperationValidateTraysViewParameters
import fr.lantabex.pulsar.comm.bapi.services.context.ContextApi
import fr.lantabex.pulsar.comm.bapi.services.contractsynthesis.ContractSynthesisApi
import fr.lantabex.pulsar.comm.bapi.services.customersubscription.CustomerSubscriptionApi
import fr.lantabex.pulsar.comm.bapi.services.mediacontrol.MediaControlApi
import fr.lantabex.pulsar.comm.bapi.services.operationtraysview.OperationTraysViewApi
import fr.lantabex.pulsar.stubs.bank.StandInServers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/**
 * The comm BAPI facades, called as their modules call them, against the bank stand-in.
 */
class BapiFacadesTest {

    /**
     * Provides the cache manager, router and BAPI client that every facade here is built from.
     */
    @get:Rule
    val servers = StandInServers()

    /**
     * The lazy delegate defers reading servers until first use inside a test, while the rule's
     * statement is running, instead of when the test instance is constructed.
     */
    private val contractSynthesis by lazy { ContractSynthesisApi(servers.cacheManager, servers.router, servers.bapi) }
    private val trays by lazy { OperationTraysViewApi(servers.cacheManager, servers.router, servers.bapi) }

    /**
     * Reads a key from a result decoded as a Map. A non-Map value throws ClassCastException, so
     * this also checks the decoded shape.
     */
    private fun Any.field(name: String): Any? = (this as Map<*, *>)[name]

    @Test
    fun contextAndMediaControlAreRegisteredUnderNewIds() {
        // blockingGet waits for the Single, so the assertions run on the returned value.
        val context = ContextApi(servers.cacheManager, servers.router, servers.bapi).postContext(ContextBapi()).blockingGet()
        val control = MediaControlApi(servers.cacheManager, servers.router, servers.bapi)
            .postMediaValidation(ControlRequest()).blockingGet()

        // New ids carry a prefix per resource: CTX- for contexts and MCR- for media controls.
        assertTrue(context.field("id").toString().startsWith("CTX-"))
        assertTrue(control.field("id").toString().startsWith("MCR-"))
    }

    @Test
    fun contractSynthesisViewsAreReadById() {
        val account = contractSynthesis.getAccountSynthesisView("CPT001").blockingGet()
        val loan = contractSynthesis.getLoanSynthesisView("PRT001").blockingGet()

        assertEquals("Compte courant pro", account.field("label"))
        // Amounts are nested objects whose value is a Double, for example balance.value 15230.5.
        assertEquals(15230.5, account.field("balance")!!.field("value"))
        assertEquals(32150.75, loan.field("remainingAmount")!!.field("value"))
    }

    @Test
    fun customerSubscriptionCreatesListsFeaturesAndSavesLabels() {
        val api = CustomerSubscriptionApi(servers.cacheManager, servers.router, servers.bapi)
        // Names contract CPT001 under 13807, the same contract that getAccountSynthesisView reads
        // back below.
        val account = IdBapi("13807", "CPT001")

        val subscription = api.createCustomerSubscription(CreateCustomerSubscription()).blockingGet()
        val features = api.getUserFeatures().blockingGet()
        // saveCustomizedContract is a suspending function, so it runs inside runBlocking. The
        // second call passes the first call's label as its third argument.
        runBlocking {
            api.saveCustomizedContract(account, "Atelier", null)
            api.saveCustomizedContract(account, "Atelier principal", "Atelier")
        }

        assertTrue(subscription.field("id").toString().startsWith("SUB-"))
        assertEquals(
            listOf("CONSULTATION", "VIREMENT", "FINANCEMENT"),
            features.items!!.map { it.identity?.featureType?.code }
        )
        // The account view then shows the second label, so the later save replaced the first.
        assertEquals("Atelier principal", contractSynthesis.getAccountSynthesisView("CPT001").blockingGet().field("label"))
    }

    @Test
    fun operationTraysListDetailsAndValidators() {
        val list = trays.getDecisionOperationTraysViews(ReadDecisionOperationValidateTraysViewParameters).blockingGet()
        // Operation ids here join 13807, the operation id and a type with dashes, for example
        // 13807-OP1002-REMISE_VIR.
        val details = trays.getOperationDetails("13807-OP1002-REMISE_VIR").blockingGet()
        val validators = trays.getOperationsValidation(
            OperationTraysViewValidationParameters("13807-OP1002-REMISE_VIR", 1, true)
        ).blockingGet()

        // Pending operations come back as OP1001 through OP1004, in that order.
        assertEquals(
            listOf("OP1001", "OP1002", "OP1003", "OP1004"),
            list.items.map { it.decisionOperationTrayViewIdentification?.decisionOperationTrayViewId?.operationId }
        )
        assertEquals(listOf("T1", "T2"), details.financialOperation?.transactionItems?.map { it.transactionId })
        assertEquals(listOf("Claire Martin", "Marc Martin"), validators.items.map { it.validationIdentity?.validorLabel })
    }

    @Test
    fun validatedBatchLeavesThePendingListForTheHistory() {
        val pending = ReadDecisionOperationValidateTraysViewParameters
        assertEquals(4, trays.getDecisionOperationTraysViews(pending).blockingGet().items.size)

        val result = trays.postValidateOperation(
            listOf(
                OperationTraysViewOperationId("13807", "OP1001", "VIR_SEPA"),
                OperationTraysViewOperationId("13807", "OP9999", "VIR_SEPA")
            ),
            false
        ).blockingGet()
        val history = ReadDecisionOperationProcessedTraysViewParameters("VIR_SEPA", null, "VALIDATED")

        // Each batch item gets its own response code in request order: 200 for OP1001 and 404 for
        // OP9999, so one unknown id does not fail the whole batch.
        assertEquals(
            listOf("200", "404"),
            result.validateOperationBatch?.characteristics?.validateOperationItems?.map { it.response?.code }
        )
        // Only the validated operation leaves the pending list, and the other three keep their
        // order.
        assertEquals(
            listOf("OP1002", "OP1003", "OP1004"),
            trays.getDecisionOperationTraysViews(pending).blockingGet().items
                .map { it.decisionOperationTrayViewIdentification?.decisionOperationTrayViewId?.operationId }
        )
        // The processed list filtered on VIR_SEPA and VALIDATED then holds two items.
        assertEquals(2, trays.getDecisionOperationTraysViews(history).blockingGet().items.size)
    }

    @Test
    fun unknownContractReachesTheCallerAsBapiException() {
        // assertThrows with the exact class shows that blockingGet rethrows the BAPIException
        // itself, unwrapped, with status 404 and code NOT_FOUND.
        val error = assertThrows(BAPIException::class.java) {
            contractSynthesis.getAccountSynthesisView("CPT999").blockingGet()
        }

        assertEquals(404, error.statusCode)
        assertEquals("NOT_FOUND", error.code)
    }
}
