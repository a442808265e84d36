package fr.lantabex.pulsar.appblueb2b

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.bdp.cyberplus.pro.R
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.accounts.ui.synthesis.SynthesisActivity
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialActivity
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.login.enterIdentifier
import fr.lantabex.pulsar.login.typePassword
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.login.ui.onboarding.DpwForProtectedUsersWebviewActivity
import fr.lantabex.pulsar.login.ui.startup.StartUpActivity
import fr.lantabex.pulsar.profilesdk.domain.usecase.ProfileSdkUseCase
import fr.lantabex.pulsar.profilesdk.ui.interstitial.emailmobile.EmailMobileInterstitialFragment
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterManager
import fr.lantabex.pulsar.sdk.ui.interstitial.InterstitialActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start: the manifest's application and launcher, the sign-in against the stand-in (a
 * wrong password refused), the new-navigation tutorial above the home once, a user signing in after
 * another signed out getting its own profile, each tab of the bottom navigation, and each module's
 * first screen opened from the running app by its navigation key.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val bank = PulsarStandIn({ emptyList() }, { emptyList() })

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun loadParameters() {
        // The parameters the app loads at its start, from the stand-in it now points at
        GlobalContext.get().get<DigitalParameterManager>().loadParameters().blockingAwait()
    }

    /**
     * Signs in from the launcher's start screen as [user], typing each of [passwords] in turn; the
     * classes of the screens started once the sign-in ends, with their intents.
     */
    private fun signIn(vararg passwords: String, user: String = "0045871203"): Map<String, Intent> {
        val startUp = launch<StartUpActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        startUp.get().view<View>(R.id.startup_sign_in).performClick()
        val intent = waitFor(LoginActivity::class.java)
        val login = launch<LoginActivity>(intent)
        // The user of the last sign-in is handed over: the keypad comes at once; another user goes back from it
        val last = intent.getStringExtra("EXTRA_USER_LOGIN")
        if (last != null && last != user) {
            waitUntil { login.get().findViewById<View>(R.id.password_keypad) != null }
            login.get().onBackPressedDispatcher.onBackPressed()
        }
        if (last != user) login.get().enterIdentifier(user)
        // The screen asks for the password: an earlier sign-in's end does not close it
        waitUntil { login.get().findViewById<View>(R.id.password_keypad) != null }
        assertFalse(login.get().isFinishing)
        passwords.dropLast(1).forEach {
            login.get().typePassword(it)
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().dismiss()
            assertFalse(login.get().isFinishing)
        }
        login.get().typePassword(passwords.last())
        waitUntil { login.get().isFinishing }
        login.pause().stop().destroy()
        startUp.pause().stop().destroy()
        return generateSequence { shadowOf(app).nextStartedActivity }.associateBy { it.component!!.className }
    }

    /**
     * The first started screen of class [screen], waiting for it.
     */
    private fun waitFor(screen: Class<*>): Intent {
        var found: Intent? = null
        waitUntil { found = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }; found != null }
        return found!!
    }

    private val opened = mutableListOf<ActivityController<*>>()

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { opened += it }.get()

    @After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    @Test
    fun theLauncherSignsInThenTheTutorialShowsOnceAndEachTabOpensItsScreen() {
        assertTrue(app is BlueB2BApp)
        assertEquals(StartUpActivity::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        val first = signIn("000000", "142857")
        assertTrue(bank.configuration.session.authenticated)
        // A user who is not a protected person gets no protected users' page
        assertEquals(setOf(SynthesisActivity::class.java.name, TutorialActivity::class.java.name), first.keys)
        Robolectric.buildActivity(TutorialActivity::class.java, first[TutorialActivity::class.java.name]).setup().pause().stop().destroy()
        // Seen once: the next sign-in goes straight home
        val second = signIn("142857")
        assertEquals(setOf(SynthesisActivity::class.java.name), second.keys)

        var screen = open(second.values.single())
        val tabs = screen.view<BottomNavigationView>(R.id.bottom_navigation).menu.children.filter { it.isVisible }.toList()
        assertEquals(listOf(R.id.nav_account, R.id.nav_transfer, R.id.nav_cards, R.id.nav_document, R.id.nav_extra), tabs.map { it.itemId })
        tabs.drop(1).forEach { tab ->
            screen.view<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = tab.itemId
            assertTrue(screen.isFinishing)
            screen = open(shadowOf(app).nextStartedActivity)
            assertEquals(tab.itemId, screen.view<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
            if (tab.itemId == R.id.nav_transfer) waitUntil { screen.view<RecyclerView>(R.id.recycler_view).rows().map { it!!::class.simpleName } == listOf("Parapheur", "Transfer", "PayeeManagement") }
        }
    }

    @Test
    fun aUserWithoutAProfessionalEmailIsAskedForOneAfterSigningIn() {
        val medias = bank.standIn.data.getAsJsonObject("user").getAsJsonArray("medias")
        medias.remove(medias.first { it.asJsonObject["type"].asString == "EMAIL" && it.asJsonObject["usage"].asString == "PROFESSIONAL" })
        val screen = open(signIn("142857").getValue(InterstitialActivity::class.java.name)) as AppCompatActivity
        assertTrue(screen.supportFragmentManager.fragments.single() is EmailMobileInterstitialFragment)
    }

    @Test
    fun aUserSigningInAfterAnotherSignedOutGetsItsOwnProfile() {
        val first = signIn("314159", user = "0039184427")
        assertTrue(InterstitialActivity::class.java.name in first.keys)
        // The first user signs out from the home's back
        (open(first.getValue(SynthesisActivity::class.java.name)) as AppCompatActivity).onBackPressedDispatcher.onBackPressed()
        val second = signIn("142857")
        assertFalse(InterstitialActivity::class.java.name in second.keys)
        assertEquals("0045871203", GlobalContext.get().get<ProfileSdkUseCase>().getUserInfo().blockingGet().userId)
    }

    @Test
    fun aProtectedPersonGetsTheProtectedUsersPageAfterSigningIn() {
        val screens = signIn("161803", user = "0052904418")
        open(screens.getValue(DpwForProtectedUsersWebviewActivity::class.java.name))
    }

    @Test
    fun eachModuleOpensItsFirstScreenFromTheRunningApp() {
        val home = open(Intent(app, SynthesisActivity::class.java))
        val router = GlobalContext.get().get<NavigationRouter>()
        val screens = bank.configuration.moduleConfigurations.mapNotNull { module ->
            val key = module.destinations.entries.firstOrNull { it.value != null }?.key ?: return@mapNotNull null
            open(router.createIntent(home, key)!!).javaClass.simpleName
        }
        assertTrue(screens.toString(), screens.size >= 10)
    }
}
