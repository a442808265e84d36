/*
 * Loads the digital parameters first, because the partner URLs come from them. Then, for each
 * loyalty key, it asks the router to navigate from a plain activity and builds the started screen
 * from its Intent. It waits for that screen's WebView to load and splits the loaded URL into the
 * address, checked against the loyaltyblue parameter, and the query, which must hold only the
 * partner's token.
 */
package fr.lantabex.pulsar.loyaltyblue

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.loyaltyblue.configuration.getLoyaltyBlueInjectionModule
import fr.lantabex.pulsar.loyaltyblue.configuration.getModuleConfiguration
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterManager
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.sdkblue.configuration.getSdkBlueInjectionModule
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 4: each loyalty key opens its partner page, at the URL the server's parameters give, with
 * a token the stand-in granted for that partner.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyWebViewTest {

    @get:Rule
    val bank = PulsarStandIn({ listOf(getSdkBlueInjectionModule(), getLoyaltyBlueInjectionModule()) }, { listOf(getModuleConfiguration()) })

    @Test
    fun eachKeyOpensItsPartnerPageWithAToken() {
        // Done before any navigation, because the pages' URLs are read from these parameters.
        GlobalContext.get().get<DigitalParameterManager>().loadParameters().blockingAwait()
        val params = bank.read("/bapi/digitalParameters/v1/parameters").asJsonObject["modules"].asJsonObject["loyaltyblue"]
            .asJsonObject["params"].asJsonObject
        // A plain activity serves as the caller the router starts from.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        listOf(
            Triple(NavigationKey.LOYALTY_PROGRAM_VERYPOP, "VERYPOP", "urlKeys/verypopUrlKey"),
            Triple(NavigationKey.LOYALTY_PROGRAM_PLANETEPARAINAGE, "PLANETE_PARTENAIRE", "urlKeys/planeteParrainageUrlKey")
        ).forEach { (key, partner, param) ->
            GlobalContext.get().get<NavigationRouter>().navigate(home, key)
            // The router starts the page without a result, so it is read from the plain started
            // queue.
            val intent = shadowOf(home).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // The WebView must be the content view's first child for this cast.
            val webView = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
            // The page loads after setup, so the test polls until the WebView reports a URL.
            waitUntil { shadowOf(webView).lastLoadedUrl != null }
            val url = shadowOf(webView).lastLoadedUrl
            assertEquals(params[param].asString, url.substringBefore("?"))
            // The whole query must be one token: the partner code, the identifier, then digits,
            // e.g. "jeton=VERYPOP-0045871203-17".
            assertTrue(url, Regex("jeton=$partner-0045871203-\\d+").matches(url.substringAfter("?")))
        }
    }
}
