package fr.lantabex.pulsar.funding

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.funding.configuration.getFundingModule
import fr.lantabex.pulsar.funding.configuration.getModuleConfiguration
import fr.lantabex.pulsar.funding.ui.main.FundingMainActivity
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterManager
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.waitUntil
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import fr.lantabex.pulsar.accountssdk.configuration.getModuleConfiguration as getAccountsSdkConfiguration

/**
 * The funding module as the app runs it, against the bank stand-in: its Koin module loaded twice
 * as the app adds it twice, its configuration and the accounts-sdk one registered, and the
 * server's digital parameters applied as at the app's start.
 */
class FundingStandIn : PulsarStandIn(
    { listOf(getFundingModule(), getFundingModule()) },
    { listOf(getModuleConfiguration(), getAccountsSdkConfiguration()) }
) {
    override fun before() {
        super.before()
        GlobalContext.get().get<DigitalParameterManager>().loadParameters().blockingAwait()
    }

    /** Opens the funding home the way the app does: its navigation key through the router. */
    fun openHome(): FundingMainActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlobalContext.get().get<NavigationRouter>().navigate(caller, NavigationKey.FUNDING_MAIN)
        return launch<FundingMainActivity>(shadowOf(caller).nextStartedActivity).get()
    }
}

/** The list of the home's page of fragment type [F], once the page is shown. */
inline fun <reified F> FundingMainActivity.pageList(): RecyclerView {
    waitUntil { supportFragmentManager.fragments.any { it is F && it.view != null } }
    val page = supportFragmentManager.fragments.first { it is F }
    return page.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
}
