package fr.lantabex.pulsar.transfer

import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.sdk.datasource.ecr.RiskCollectLauncher
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.configuration.getTransferInjectionModule
import fr.lantabex.pulsar.transfer.configuration.getTransferModuleConfiguration
import org.koin.core.context.GlobalContext
import org.koin.dsl.module

/**
 * The transfer module against the bank stand-in, through its Koin module; the fraud-risk
 * collection its summary launches comes, in the app, from the profile module. Every flag starts
 * off.
 */
class TransferStandIn : PulsarStandIn(
    { listOf(getTransferInjectionModule(), module { single { RiskCollectLauncher() } }) },
    { listOf(getTransferModuleConfiguration()) }
) {
    override fun before() {
        TransfersFeatures.entries.forEach { getTransferModuleConfiguration().setFeature(it, false) }
        super.before()
    }
}

/**
 * The balance the stand-in holds for the transfer account [id].
 */
fun PulsarStandIn.balance(id: String): Double = read("/bapi/transfer/v2/transferAccounts").asJsonObject["items"].asJsonArray
    .map { it.asJsonObject }.first { it["id"].asString == id }["balance"].asJsonObject["value"].asDouble

inline fun <reified T : Any> koin(): T = GlobalContext.get().get()
