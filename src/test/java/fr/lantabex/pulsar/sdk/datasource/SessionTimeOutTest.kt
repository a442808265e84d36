package fr.lantabex.pulsar.sdk.datasource

import android.app.Activity
import androidx.lifecycle.ProcessLifecycleOwner
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.authentication.configuration.getAuthentModules
import fr.lantabex.pulsar.sdk.datasource.keepalive.SessionAwareDelegate
import fr.lantabex.pulsar.sdk.utils.lifecycle.PulsarActivityLifeCycleCallbacks
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The lifecycle callbacks watch the session: a signed-in user back from the background after the
 * time-out has the screen shown handed to the app's time-out callback; a user not signed in
 * does not.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTimeOutTest {

    @get:Rule
    val bank = PulsarStandIn({ getAuthentModules() }, { emptyList() })

    @Test
    fun onlyASignedInUserBackAfterTheTimeOutIsTimedOut() {
        bank.configuration.keepAlive.timeout(0) // the app's 300 s, shortened
        val delegate = GlobalContext.get().get<SessionAwareDelegate>()
        val callbacks = PulsarActivityLifeCycleCallbacks(listOf(delegate), listOf(delegate))
        val timedOut = mutableListOf<Activity>()
        PulsarSDK.registerSessionTimeOutCallBack { activity, _ -> timedOut += activity }
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val owner = ProcessLifecycleOwner.get()

        fun awayAndBack() {
            callbacks.onStop(owner)
            Thread.sleep(bank.configuration.keepAlive.timeout * 1000L + 5)
            callbacks.onStart(owner)
            callbacks.onActivityResumed(screen)
        }

        awayAndBack()
        assertEquals(emptyList<Activity>(), timedOut)

        bank.configuration.session.authenticated = true
        awayAndBack()
        assertEquals(listOf(screen), timedOut)
    }
}
