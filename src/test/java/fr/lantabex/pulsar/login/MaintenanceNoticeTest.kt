package fr.lantabex.pulsar.login

import fr.lantabex.pulsar.login.domain.login.MaintenanceNoticeManager
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The maintenance notice is read from the bank's digital parameters as the start registers it.
 */
@RunWith(RobolectricTestRunner::class)
class MaintenanceNoticeTest {

    @get:Rule
    val bank = LoginStandIn()

    @Test
    fun theNoticeComesFromTheLoginModulesDigitalParameters() {
        val koin = GlobalContext.get()
        val notices = koin.get<MaintenanceNoticeManager>()
        koin.get<DigitalParameterManager>().run {
            // The parser is added before the load; a parser added afterwards would not see this
            // load.
            addParamParsers(notices)
            loadParameters().blockingAwait()
        }

        // The expected value sits under modules, login, params.
        val served = bank.read("/bapi/digitalParameters/v1/parameters").asJsonObject
            .getAsJsonObject("modules").getAsJsonObject("login").getAsJsonObject("params")
        assertEquals(served["maintenanceNotice"].asString, notices.notice)
    }
}
