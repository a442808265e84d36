package fr.lantabex.pulsar.insurancesblue

import fr.lantabex.pulsar.insurancesblue.domain.model.JetonReroutageEntity
import fr.lantabex.pulsar.insurancesblue.domain.model.TrackingEntity
import fr.lantabex.pulsar.insurancesblue.domain.usecase.InsurancesUseCase
import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import org.junit.Assert.assertEquals
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Job 4's refusals and lookups: a request's tracking needs both ids and must be known to the bank;
 * a token is granted only for a known partner and contract.
 */
@RunWith(RobolectricTestRunner::class)
class InsurancesUseCaseTest {

    @get:Rule
    val bank = InsurancesBlueStandIn()

    /**
     * test() subscribes and awaitDone waits up to five seconds; a Single that never ends, or that
     * succeeds, fails assertError.
     */
    private fun Single<*>.refusedWith(type: Class<out Throwable>) {
        test().awaitDone(5, TimeUnit.SECONDS).assertError(type)
    }

    @Test
    fun trackingAndTokensAreRefusedForWhatTheBankDoesNotKnow() {
        val useCase = GlobalContext.get().get<InsurancesUseCase>()
        assertEquals(
            TrackingEntity("TRK-77", "IN_PROGRESS", "Déclaration de sinistre en cours d'instruction"),
            useCase.fetchTracking("13807", "TRK-77").blockingGet()
        )
        // A missing bank code is reported through the Single; a synchronous throw here would fail
        // the test before the assertion.
        useCase.fetchTracking(null, "TRK-77").refusedWith(IllegalArgumentException::class.java)
        useCase.fetchTracking("13807", "TRK-0").refusedWith(BAPIException::class.java)
        useCase.submitReroutingToken(JetonReroutageEntity("unknown", "consult")).refusedWith(BAPIException::class.java)
        useCase.submitReroutingToken(JetonReroutageEntity("etna", "consult", "AUT-0")).refusedWith(BAPIException::class.java)
        assertEquals(5, useCase.fetchInsurances().blockingGet().size)
    }
}
