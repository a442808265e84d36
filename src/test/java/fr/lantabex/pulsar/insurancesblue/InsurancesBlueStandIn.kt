package fr.lantabex.pulsar.insurancesblue

import android.app.Activity
import android.content.Intent
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.insurancesblue.configuration.getInsurancesBlueInjectionModule
import fr.lantabex.pulsar.insurancesblue.configuration.getInsurancesBlueModuleConfiguration
import fr.lantabex.pulsar.insurancessdk.configuration.getInsurancesSdkModule
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.utils.notification.AirshipProvider
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The insurances module as the app runs it, against the bank stand-in; the screens the app
 * reports to Airship are kept in [trackedScreens].
 */
class InsurancesBlueStandIn : PulsarStandIn(
    {
        listOf(getInsurancesSdkModule(), getInsurancesBlueInjectionModule(), module {
            single<AirshipProvider> {
                object : AirshipProvider {
                    override fun trackScreen(screen: String) { trackedScreens += screen }
                }
            }
        })
    },
    { listOf(getInsurancesBlueModuleConfiguration()) }
) {
    companion object {
        val trackedScreens = mutableListOf<String>()
    }
}

/**
 * The Intent the app starts for [key] from any screen.
 */
fun intentFor(key: NavigationKey): Intent {
    val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    GlobalContext.get().get<NavigationRouter>().navigate(caller, key)
    return shadowOf(caller).nextStartedActivity
}
