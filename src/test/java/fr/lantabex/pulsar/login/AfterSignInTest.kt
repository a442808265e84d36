/*
 * The login flow is driven end to end twice in one test. Before signing in, the test registers the
 * module callbacks and the card onboarding on the SDK, points the home at a placeholder screen,
 * and sets a card's lock state. Each sign-in runs the login screen until it finishes, destroys it,
 * then drains the application's started-activity queue, so the second run sees only what that
 * sign-in opened.
 */
package fr.lantabex.pulsar.login

import android.content.Context
import android.content.Intent
import com.urbanairship.UAirship
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.accounts.configuration.getAccountsModule
import fr.lantabex.pulsar.accounts.configuration.getAccountsModuleConfiguration
import fr.lantabex.pulsar.accounts.domain.callback.AccountAuthenticationCallBack
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.NewNavigationB2BTutorial
import fr.lantabex.pulsar.cards.configuration.getCardModule
import fr.lantabex.pulsar.cards.configuration.getCardModuleConfiguration
import fr.lantabex.pulsar.cards.domain.onboarding.steps.CardOnBoardingUseCase
import fr.lantabex.pulsar.cards.domain.usecase.CardAuthenticationCallBack
import fr.lantabex.pulsar.cards.domain.usecase.CardUseCase
import fr.lantabex.pulsar.cards.ui.manage.CardManageActivity
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.login.configuration.getLoginModule
import fr.lantabex.pulsar.login.configuration.getLoginModuleConfiguration
import fr.lantabex.pulsar.login.domain.callback.NotificationAuthenticationCallback
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.comingsoon.ComingSoonActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationContract
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The SDK's work after a sign-in: the registered callbacks run, then the home opens under the
 * onboarding screens found (the card onboarding, once per user).
 */
@RunWith(RobolectricTestRunner::class)
class AfterSignInTest {

    /**
     * The login, card and accounts modules together, with the build facts from appInformation.
     */
    @get:Rule
    val bank = PulsarStandIn(
        { listOf(getLoginModule(), appInformation, getCardModule(), getAccountsModule()) },
        { listOf(getLoginModuleConfiguration(), getCardModuleConfiguration(), getAccountsModuleConfiguration()) }
    )

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Destroying the controller ends this login screen before the next sign-in; the drain stops at
     * the first null, so the queue is left empty.
     */
    private fun signInAndCollectStartedScreens(): List<String> {
        val controller = launch<LoginActivity>(Intent(app, LoginActivity::class.java))
        val login = controller.get()
        login.enterIdentifier("0045871203")
        login.typePassword("142857")
        waitUntil { login.isFinishing }
        controller.pause().stop().destroy()
        return generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
    }

    @Test
    fun signInRunsTheCallbacksThenOpensTheHomeUnderTheOnboardingsOnce() {
        val koin = GlobalContext.get()
        koin.get<NewNavigationB2BTutorial>().setDisplayed() // the app's tutorial, not this test's
        // blockingAwait makes the lock state stored before the sign-in starts.
        koin.get<CardUseCase>().setLocked("CB001", true).blockingAwait()
        // Registered on the SDK itself, so they run for every sign-in in this test.
        PulsarSDK.addAuthenticationCallbacks(
            koin.get<NotificationAuthenticationCallback>(),
            koin.get<CardAuthenticationCallBack>(),
            koin.get<AccountAuthenticationCallBack>()
        )
        PulsarSDK.addOnboardings(koin.get<CardOnBoardingUseCase>())
        // The home is a placeholder screen so it can be recognised by class name; the second
        // argument always answers false.
        PulsarSDK.setNavigation(
            object : NavigationContract {
                override fun createHomeIntent(context: Context) = Intent(context, ComingSoonActivity::class.java)
            },
            { _, _ -> false }
        )

        // Latest started first: the card onboarding on top of the home
        val home = ComingSoonActivity::class.java.name
        assertEquals(listOf(CardManageActivity::class.java.name, home), signInAndCollectStartedScreens())
        // After sign-in, Airship's named user is the identifier that signed in.
        assertEquals("0045871203", UAirship.namedUserId)

        // The card onboarding was shown to this user: the next sign-in goes straight home
        assertEquals(listOf(home), signInAndCollectStartedScreens())
    }
}
