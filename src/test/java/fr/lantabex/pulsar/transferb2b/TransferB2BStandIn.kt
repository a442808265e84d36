package fr.lantabex.pulsar.transferb2b

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.operationtraysviewblue.configuration.getModuleConfiguration as getOperationTraysConfiguration
import fr.lantabex.pulsar.profilesdk.configuration.getProfileSdkModule
import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.domain.model.User
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.configuration.getTransferModuleConfiguration
import fr.lantabex.pulsar.transfer.transferDefinitions
import fr.lantabex.pulsar.transferb2b.configuration.TransferB2BFeatures
import fr.lantabex.pulsar.transferb2b.configuration.getConfiguration
import fr.lantabex.pulsar.transferb2b.configuration.getTransferB2BInjectionModule
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The B2B transfer modules as the app joins them, against the bank stand-in: the transfer
 * definitions they build on, the profile module's risk collection, and the module configurations
 * (with the order trays', which the hub opens). Every flag starts off; the user holds [habilitations].
 */
class TransferB2BStandIn(private val habilitations: Set<String> = emptySet()) : PulsarStandIn(
    { listOf(transferDefinitions, getProfileSdkModule(), getTransferB2BInjectionModule()) },
    { listOf(getTransferModuleConfiguration(), getConfiguration(), getOperationTraysConfiguration()) }
) {
    override fun before() {
        (TransfersFeatures.entries + TransferB2BFeatures.entries).forEach { enable(it, false) }
        super.before()
        configuration.currentUser = configuration.currentUser.copy(habilitations = habilitations)
    }

    fun enable(feature: ConfigurationKey, on: Boolean = true) {
        listOf(getTransferModuleConfiguration(), getConfiguration())
            .first { feature in it.features }.setFeature(feature, on)
    }

    /** The payees the stand-in lists (page 1 of 50), as JSON objects. */
    fun payees(query: String = "") =
        read("/bapi/transfer/v2/payees?pageSize=50&page=1$query").asJsonObject["items"].asJsonArray.map { it.asJsonObject }
}

/** The intent the navigation router starts for [key] from a plain screen. */
fun intentFor(key: NavigationKey, extras: Bundle? = null): Intent {
    val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    GlobalContext.get().get<NavigationRouter>().navigate(caller, key, NavigationParameters(navigationParameters = extras))
    return shadowOf(caller).nextStartedActivity
}
