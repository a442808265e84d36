/*
 * Checks the Google-services module's store review and Firebase push forwarding. The rule
 * registers getGmsModule plus a TestInformation build provider and an Airship provider that does
 * nothing. The review helper changes the review flag and minimum version on the general
 * configuration, asks AppUserReview for a review from a fresh activity, and reports whether the
 * callback ran at once. The push test finds the Firebase service the manifest declares, builds it
 * with Robolectric, and reads what the UAirship object recorded.
 */
package fr.lantabex.pulsar.gms

import android.app.Activity
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.UAirship
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.configuration.getGmsModule
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.general.GeneralParams
import fr.lantabex.pulsar.sdk.configuration.general.getGeneralModuleConfiguration
import fr.lantabex.pulsar.sdk.platform.AppUserReview
import fr.lantabex.pulsar.sdk.ui.controller.provider.InformationProvider
import fr.lantabex.pulsar.sdk.utils.notification.AirshipProvider
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The build facts of a test run: test mode on, so the Play fake review manager answers. */
private class TestInformation : InformationProvider {
    override fun getFlavor() = ""
    override fun getVersionName() = "7.5.3"
    override fun isBeta() = false
    override fun getEnvironment() = "test"
    override fun isDebug() = true
    override fun isRelease() = false
    override fun getBuildLabel() = ""
    override fun getVersionCode() = "1"
    override fun isTestMode() = true
}

/**
 * Job 8: the store review through the Play review fake, and Firebase pushes handed by the app's
 * Firebase push service to Airship; plus the review's gates.
 */
@RunWith(RobolectricTestRunner::class)
class GmsTest {

    /**
     * Beside getGmsModule, the build facts come from TestInformation, and the Airship provider is
     * a lambda with an empty body.
     */
    @get:Rule
    val bank = PulsarStandIn({
        listOf(getGmsModule(), module {
            single<InformationProvider> { TestInformation() }
            single<AirshipProvider> { AirshipProvider { } }
        })
    }, { listOf(getGeneralModuleConfiguration()) })

    /**
     * Returns whether the callback ran before requestReview returned, plus a probe for later. A
     * skipped review calls back at once, while a run one calls back only when the review flow
     * ends. A null minVersion leaves the previously set value in place.
     */
    private fun review(enabled: Boolean, minVersion: String?): Pair<Boolean, () -> Boolean> {
        getGeneralModuleConfiguration().setFeature(GeneralFeatures.IN_APP_REVIEW, enabled)
        minVersion?.let { getGeneralModuleConfiguration().setParameter(GeneralParams.ACTIVATION_MIN_VERSION_STORE_REVIEW, it) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var done = false
        GlobalContext.get().get<AppUserReview>().requestReview(activity) { done = true }
        return done to { done }
    }

    @Test
    fun enabledReviewRunsThePlayFlowThenTheCallback() {
        // With the feature on and a minimum the run meets, the callback is held back until the
        // review flow finishes.
        val (doneAtOnce, done) = review(enabled = true, minVersion = "21")
        assertFalse(doneAtOnce)
        waitUntil { done() }
    }

    @Test
    fun reviewIsSkippedWhenDisabledOrAboveTheDeviceAndRunsWithoutAMinimum() {
        // A disabled review skips the flow, so the callback has already run.
        assertTrue(review(enabled = false, minVersion = "21").first)
        // A minimum above the device also skips the flow and calls back at once.
        assertTrue(review(enabled = true, minVersion = "99").first)
        // Clears the minimum that the previous call left set; the null minVersion below keeps this
        // empty value, and the flow still runs.
        getGeneralModuleConfiguration().setParameter(GeneralParams.ACTIVATION_MIN_VERSION_STORE_REVIEW, "")
        val (doneAtOnce, done) = review(enabled = true, minVersion = null)
        assertFalse(doneAtOnce)
        waitUntil { done() }
    }

    @Test
    fun firebaseTokenAndAirshipMessagesReachAirship() {
        UAirship.receivedMessages.clear() // the stand-in is an object: an earlier test's messages stay in it
        // Firebase's push service, as the manifest declares it
        val app = RuntimeEnvironment.getApplication()
        // Finds the service by the Firebase messaging action in the app's manifest. single() fails
        // unless exactly one service answers it.
        val declared = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        @Suppress("UNCHECKED_CAST")
        val receiver = Robolectric.buildService(Class.forName(declared.single().serviceInfo.name) as Class<FirebaseMessagingService>).create().get()
        // A new token must end up as Airship's push token.
        receiver.onNewToken("fcm-token-1")
        assertEquals("fcm-token-1", UAirship.pushToken)
        // Two payloads are sent; only the one with an Airship key must be recorded, while the
        // other service's data is dropped.
        listOf(
            mapOf("com.urbanairship.push.ALERT" to "Virement reçu"),
            mapOf("other.service" to "ignored")
        ).forEach { data ->
            val message = RemoteMessage.Builder("sender@fcm").setData(data).build()
            receiver.onMessageReceived(message)
        }
        assertEquals(listOf(mapOf("com.urbanairship.push.ALERT" to "Virement reçu")), UAirship.receivedMessages)
    }
}
