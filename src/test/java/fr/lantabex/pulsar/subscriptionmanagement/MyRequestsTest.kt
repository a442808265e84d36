package fr.lantabex.pulsar.subscriptionmanagement

import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.subscriptionmanagement.configuration.getSubscriptionManagementModule
import fr.lantabex.pulsar.subscriptionmanagement.configuration.subscriptionManagementQualifier
import fr.lantabex.pulsar.subscriptionmanagement.domain.myrequests.model.purchasefolder.enums.DetailTypeEnum
import fr.lantabex.pulsar.subscriptionmanagement.domain.myrequests.useCase.MyRequestsUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * Job 7: the subscription requests the app gets (as it rebinds MyRequestsUseCase without the
 * module's qualifier), read from the stand-in; only a pending request can be cancelled.
 */
@RunWith(RobolectricTestRunner::class)
class MyRequestsTest {

    @get:Rule
    val bank = PulsarStandIn(
        {
            listOf(getSubscriptionManagementModule(), module {
                single<MyRequestsUseCase> { get<MyRequestsUseCase>(qualifier = subscriptionManagementQualifier()) }
            })
        },
        { emptyList() }
    )

    @Test
    fun requestsComeLatestFirstAndOnlyPendingOnesCancel() {
        val useCase = GlobalContext.get().get<MyRequestsUseCase>()
        val requests = useCase.getMyRequests().blockingGet()
        val stored = bank.read("/wapi/2.0/demandes").asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
        assertEquals(stored.map { it["date"].asString }.sortedDescending(), requests.map { it.date })
        val home = requests.single { it.detailType == DetailTypeEnum.HOME_LOAN }
        assertEquals(stored.single { it["productType"].asString == "PRET_IMMO" }["homeLoanFolderId"].asString, home.homeLoanFolderId)
        assertEquals(stored.filter { it["status"].asString == "EN_COURS" }.map { it["id"].asString }.toSet(), requests.filter { it.isPending }.map { it.id }.toSet())

        useCase.cancelMyRequest(home.id).blockingAwait()
        assertTrue(useCase.getMyRequests().blockingGet().single { it.id == home.id }.let { !it.isPending && it.status == "ANNULEE" })

        val done = requests.first { !it.isPending }
        val refusal = runCatching { useCase.cancelMyRequest(done.id).blockingAwait() }.exceptionOrNull()
        assertEquals(409, (refusal as BAPIException).statusCode)
    }
}
