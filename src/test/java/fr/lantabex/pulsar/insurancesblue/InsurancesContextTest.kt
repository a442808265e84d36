/*
 * Each test builds the router's Intent for a navigation key and launches the context screen with
 * it. It then drains that screen's for-result queue until the web page Intent shows up, and reads
 * that page's address and POST body. Offers are counted before each flow, so any offer the flow
 * saved can be told apart from the ones already served. The end-of-form case feeds a result back
 * into the still-open screen and checks what it finishes with and what it leaves in the use case.
 */
package fr.lantabex.pulsar.insurancesblue

import android.app.Activity
import android.content.Intent
import android.net.Uri
import fr.lantabex.pulsar.insurancesblue.domain.usecase.InsurancesUseCase
import fr.lantabex.pulsar.insurancesblue.ui.context.InsurancesBlueContextActivity
import fr.lantabex.pulsar.insurancesblue.ui.controller.NavigationHelper
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.subscription.ui.controller.putEndFormMessage
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Job 3 and 4: the partner flow for each navigation key it handles, against the stand-in, through
 * the insurances use case: Pega keys register a context (a subscription also saves a simulation)
 * and open the form for their operation; Etna keys get a rerouting token and open the partner's
 * page with it; the form's end finishes the flow with its message.
 */
@RunWith(RobolectricTestRunner::class)
class InsurancesContextTest {

    @get:Rule
    val bank = InsurancesBlueStandIn()

    /**
     * Returns the controller with the form so the end-of-form test can deliver a result to the
     * same screen; the other tests keep only the form.
     */
    private fun open(key: NavigationKey): Pair<ActivityController<InsurancesBlueContextActivity>, ShadowForm> {
        val controller = launch<InsurancesBlueContextActivity>(intentFor(key))
        val shadow = shadowOf(controller.get())
        // Only the web page counts: a screen left by an earlier flow may still be queued
        var form: Intent? = null
        // Each retry pulls entries off the queue until one names the web view activity or the
        // queue is empty, so earlier screens are dropped rather than matched.
        waitUntil {
            form = generateSequence { shadow.nextStartedActivityForResult?.intent }
                .firstOrNull { it.component!!.className == GenericWebViewActivity::class.java.name }
            form != null
        }
        return controller to ShadowForm(form!!)
    }

    /** The web page a flow opened: its address and the form it posts. */
    class ShadowForm(val intent: Intent) {
        /**
         * getSerializableExtra(String) is deprecated on newer APIs; the config is cast back to
         * WebViewConfig to read its url.
         */
        @Suppress("DEPRECATION")
        val url: Uri = Uri.parse((intent.getSerializableExtra(GenericWebViewActivity.EXTRA_WEB_VIEW_CONFIG) as WebViewConfig).url)
        /**
         * The POST body is a query string without its "?", so prefixing one lets getQueryParameter
         * read its fields; with no extra it becomes "?" and every lookup is null. Example:
         * "jeton=etna-consult-9" parses as "?jeton=etna-consult-9".
         */
        val postParams: Uri = Uri.parse("?" + intent.getStringExtra(GenericWebViewActivity.EXTRA_POST_PARAMS).orEmpty())
    }

    private fun offers() = bank.read("/bapi/insurance/v1/offers").asJsonObject["items"].asJsonArray.map { it.asJsonObject }

    @Test
    fun pegaKeysOpenTheFormForTheirOperationAndSubscriptionsSaveASimulation() {
        // Key to (expected operation, expected pegaType); the pegaType is null where no offer
        // should be saved.
        mapOf(
            NavigationKey.SUBSCRIPTION_INSURANCE_CAR to ("subscribe" to "car"),
            NavigationKey.SUBSCRIPTION_INSURANCE_MOTORCYCLE to ("subscribe" to "motorcycle"),
            NavigationKey.SUBSCRIPTION_INSURANCE_HOUSE to ("subscribe" to "house"),
            NavigationKey.INSURANCES_SERVICES to ("service" to null),
            NavigationKey.INSURANCES_CONSULT_PEGA to ("open" to null),
            NavigationKey.INSURANCES_SIMULATIONS_CONSULT to ("subscribe" to "other")
        ).forEach { (key, expected) ->
            val before = offers().size
            // Only the form is needed here; the controller stays unused.
            val form = open(key).second
            assertEquals(key.name, expected.first, form.url.getQueryParameter("operation"))
            // A missing contextId fails here with a null error before the prefix check.
            val contextId = form.url.getQueryParameter("contextId")!!
            assertTrue(key.name, contextId.startsWith("CTX-"))
            // Keeps only the offers added during this flow; this relies on new offers being
            // appended after the existing ones.
            val saved = offers().drop(before)
            if (expected.first == "subscribe") {
                // A subscription adds exactly one offer, tied to the form's context and carrying
                // the key's pegaType, e.g. ("CTX-…", "house").
                assertEquals(key.name, listOf(contextId to expected.second), saved.map { it["contextId"].asString to it["pegaType"].asString })
            } else {
                // Services and consultation register a context but save no simulation.
                assertEquals(key.name, emptyList<Any>(), saved)
            }
        }
    }

    @Test
    fun etnaKeysOpenThePartnersPageWithAToken() {
        // The page name appears both in the path and in the token's prefix, e.g. "claims" gives
        // "/partners/etna/claims" and "etna-claims-…".
        mapOf(NavigationKey.INSURANCES_CONSULT_ETNA to "consult", NavigationKey.INSURANCES_SINISTERS to "claims").forEach { (key, page) ->
            val form = open(key).second
            assertEquals("/partners/etna/$page", form.url.path)
            // The token travels in the posted form, not in the page address.
            assertTrue(form.postParams.getQueryParameter("jeton")!!.startsWith("etna-$page-"))
        }
    }

    @Test
    fun theFormsEndFinishesWithItsMessageForTheHub() {
        // The controller is kept here because the result must reach the screen that started the
        // form.
        val (controller, form) = open(NavigationKey.SUBSCRIPTION_INSURANCE_HOUSE)
        val screen = controller.get()
        // The end Intent carries the form's message and the go-to-signature flag, as the form
        // would return them.
        val end = Intent().putEndFormMessage("Votre devis est enregistré").putExtra(NavigationHelper.EXTRA_GO_TO_SIGNATURE, true)
        shadowOf(screen).receiveResult(form.intent, Activity.RESULT_OK, end)
        waitUntil { screen.isFinishing }
        // 155 is the same code the hub test delivers to the hub when a flow returns.
        assertEquals(155, shadowOf(screen).resultCode)
        assertEquals("Votre devis est enregistré", NavigationHelper.getEndFormMessage(shadowOf(screen).resultIntent))
        // The message is also left in the use case, which the hub reads when the flow returns.
        assertEquals("Votre devis est enregistré", GlobalContext.get().get<InsurancesUseCase>().currentValue)
    }
}
