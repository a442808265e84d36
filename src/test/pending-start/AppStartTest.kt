package fr.lantabex.pulsar.appblueb2b

import android.app.Activity
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.bdp.cyberplus.pro.R
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.accounts.ui.synthesis.SynthesisActivity
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.login.enterIdentifier
import fr.lantabex.pulsar.login.typePassword
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.login.ui.startup.StartUpActivity
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterManager
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start: the manifest's application and launcher, the sign-in against the stand-in
 * (a wrong password refused), the home with the bottom navigation, each tab opening its screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val bank = PulsarStandIn({ emptyList() }, { emptyList() })

    @Test
    fun startsSignsInAndEachTabOpensItsScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The parameters the app loads at its start, from the stand-in it now points at
        GlobalContext.get().get<DigitalParameterManager>().loadParameters().blockingAwait()
        assertTrue(app is BlueB2BApp)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(StartUpActivity::class.java.name, launcher.component!!.className)
        val startUp = launch<StartUpActivity>(launcher).get()
        startUp.view<TextView>(R.id.startup_sign_in).performClick()
        waitUntil { shadowOf(startUp).peekNextStartedActivity() != null }

        val login = launch<LoginActivity>(shadowOf(startUp).nextStartedActivity).get()
        login.enterIdentifier("0045871203")
        login.typePassword("000000")
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(!login.isFinishing)
        login.typePassword("142857")
        waitUntil { login.isFinishing }
        assertTrue(bank.configuration.session.authenticated)

        // The home comes first, the onboardings above it
        val home = shadowOf(app).nextStartedActivity
        assertEquals(SynthesisActivity::class.java.name, home.component!!.className)
        var screen: Activity = launch<SynthesisActivity>(home).get()
        val tabs = screen.view<BottomNavigationView>(R.id.bottom_navigation).menu.children.filter { it.isVisible }.toList()
        assertEquals(listOf(R.id.nav_account, R.id.nav_transfer, R.id.nav_cards, R.id.nav_document, R.id.nav_extra), tabs.map { it.itemId })
        tabs.drop(1).forEach { tab ->
            screen.view<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = tab.itemId
            val next = shadowOf(screen).nextStartedActivity
            assertTrue(screen.isFinishing)
            @Suppress("UNCHECKED_CAST")
            screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            assertEquals(tab.itemId, screen.view<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        }
    }
}
