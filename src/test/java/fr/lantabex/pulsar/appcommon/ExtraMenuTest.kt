/*
 * Checks the extra menu against a module configuration built in the test: ExtraMenuActivity is
 * launched, its row titles are compared with the titles of the features switched on, and rows are
 * then tapped to see which activity each starts. The bank rule loads the card module and its
 * configuration next to the menu's own. openExtraMenuEntry is a shared top-level helper: it
 * switches a feature on in the configuration the SDK resolves and only then launches a fresh menu,
 * so that the new row exists when it searches for it.
 */
package fr.lantabex.pulsar.appcommon

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.appcommon.configuration.findExtraMenuModule
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuActivity
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuFeatures
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuItem
import fr.lantabex.pulsar.cards.configuration.getCardModule
import fr.lantabex.pulsar.cards.configuration.getCardModuleConfiguration
import fr.lantabex.pulsar.cards.ui.paymentmethod.CardPaymentMethodActivity
import fr.lantabex.pulsar.clickFirst
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.coach.ui.notifications.accountamount.CoachNotificationsAccountAmountSettingsActivity
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.nextStartedScreen
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.view
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The extra menu tab: the entries its module turns on, each opening its module's screen.
 */
@RunWith(RobolectricTestRunner::class)
class ExtraMenuTest {

    /** As the app builds it: settings on, then the brand turns on three more. */
    private val extraMenu = ModuleConfiguration(
        "extra_menu",
        "Extra menu".toStringFactory(),
        ExtraMenuFeatures.entries.associateWith { it == ExtraMenuFeatures.EXTRA_MENU_FEATURE_SETTINGS }
    ).apply {
        // The map starts with only SETTINGS true, and these calls switch three more on, so four
        // entries are on in all. The test derives its expected rows from this same map, so adding
        // or removing a call here needs no change below.
        setFeature(ExtraMenuFeatures.EXTRA_MENU_FEATURE_SUBSCRIPTION, true)
        setFeature(ExtraMenuFeatures.EXTRA_MENU_FEATURE_REQUESTS, true)
        setFeature(ExtraMenuFeatures.EXTRA_MENU_FEATURE_PAYMENT_METHOD, true)
    }

    /**
     * The first lambda gives the Koin modules and the second gives the module configurations. The
     * assertions read this same extraMenu instance that the rule receives.
     */
    @get:Rule
    val bank = PulsarStandIn({ listOf(getCardModule()) }, { listOf(extraMenu, getCardModuleConfiguration()) })

    @Test
    fun `the extra menu lists the entries turned on, in order, and opens their module`() {
        val app = RuntimeEnvironment.getApplication()
        val menu = launch<ExtraMenuActivity>(Intent(app, ExtraMenuActivity::class.java)).get()
        val list = menu.view<RecyclerView>(R.id.recycler_view)
        // The enabled features keep the map's iteration order. Each feature's titleRes is resolved
        // through the application, so the assertion checks both which rows appear and their order:
        // with settings, subscription, requests and payment method on, the list must hold exactly
        // those four titles.
        val enabled = extraMenu.features.filterValues { it }.keys.map { it as ExtraMenuFeatures }
        assertEquals(enabled.map { app.getString(it.titleRes) }, list.rows().map { (it as ExtraMenuItem).title })

        // PAYMENT_METHOD's position among the enabled features is used as its row index, which
        // holds only because the assertion above proved that the rows match enabled one for one.
        list.clickRow(enabled.indexOf(ExtraMenuFeatures.EXTRA_MENU_FEATURE_PAYMENT_METHOD))
        // nextStartedActivity returns the intent that the tap recorded on the menu and takes it
        // off Robolectric's queue.
        assertEquals(CardPaymentMethodActivity::class.java.name, shadowOf(menu).nextStartedActivity.component?.className)
        // COACH is off in extraMenu, so this goes through the helper, which switches it on and
        // taps it in a newly launched menu.
        assertEquals(
            CoachNotificationsAccountAmountSettingsActivity::class.java.name,
            openExtraMenuEntry(ExtraMenuFeatures.EXTRA_MENU_FEATURE_COACH).component?.className
        )
    }
}

/**
 * Taps [entry] (turned on first) in the running app's extra menu: the intent of the screen it opens.
 */
fun openExtraMenuEntry(entry: ExtraMenuFeatures): Intent {
    val app = RuntimeEnvironment.getApplication()
    // The feature is switched on before the launch so that the menu, when built, includes its row.
    // Nothing switches it back off, so later code in the same test sees it on.
    PulsarSDK.get<PulsarConfiguration>().findExtraMenuModule().setFeature(entry, true)
    val menu = launch<ExtraMenuActivity>(Intent(app, ExtraMenuActivity::class.java)).get()
    // This taps the first row whose title equals the entry's resolved title, so if two enabled
    // entries share a title, the earlier one is chosen.
    menu.view<RecyclerView>(R.id.recycler_view).clickFirst { (it as ExtraMenuItem).title == app.getString(entry.titleRes) }
    return menu.nextStartedScreen()
}
