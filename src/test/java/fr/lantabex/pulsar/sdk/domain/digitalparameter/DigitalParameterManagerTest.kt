package fr.lantabex.pulsar.sdk.domain.digitalparameter

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.dsl.pulsarConfig
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyStringFactory
import fr.lantabex.pulsar.stubs.bank.StandInServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/**
 * The server's digital parameters turn on the flags of the modules they name.
 */
class DigitalParameterManagerTest {

    @get:Rule
    val servers = StandInServers()

    /**
     * Test keys for the module's flags; NOT_SENT has a null key and stays off after the load.
     */
    private enum class TransferFlag(private val key: String?) : ConfigurationKey {
        PARAPHEUR("Transfer/Parapheur"),
        NOT_SENT(null);

        override fun getKey() = key
    }

    @Test
    fun serverFlagsTurnOnTheNamedModulesFeaturesAndReachTheParsers() {
        val configuration = pulsarConfig {
            addModule(
                ModuleConfiguration(
                    "transfer-b2b",
                    emptyStringFactory(),
                    mapOf(TransferFlag.PARAPHEUR to false, TransferFlag.NOT_SENT to false)
                )
            )
        }
        val manager = DigitalParameterManager(configuration, servers.router, servers.bapi)
        val parsed = mutableListOf<DigitalParameters>()
        // The parser records every DigitalParameters it receives, so the count shows how often it
        // was called per load.
        manager.addParamParsers({ parsed += it })

        manager.loadParameters().blockingAwait()

        assertTrue(configuration.isFeatureEnabled(TransferFlag.PARAPHEUR))
        assertFalse(configuration.isFeatureEnabled(TransferFlag.NOT_SENT))
        assertEquals(1, parsed.size)
    }
}
