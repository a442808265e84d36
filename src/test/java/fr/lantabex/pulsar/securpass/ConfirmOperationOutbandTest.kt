/*
 * Opens a waiting out-of-band operation and checks it through Robolectric against the
 * SecurPassDeviceSdk taken from Koin. openWaitingOperation first queues a pending transaction on
 * the device. It then starts the launcher intent, takes the newest activity that start produced
 * and opens it. It returns once the operation's text is drawn. Tests act through text lookups over
 * the window's view tree (button, find, click, typePin) and check the device's pending list and
 * recorded outcome. Every launched controller is kept in opened so that toBackground can stop them
 * all before a second operation is opened in the same test.
 */
package fr.lantabex.pulsar.securpass

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.login.ui.startup.StartUpActivity
import fr.lantabex.pulsar.securpass.configuration.getSecurPassModule
import fr.lantabex.pulsar.securpass.configuration.getSecurPassModuleConfiguration
import fr.lantabex.pulsar.securpass.ui.validation.outband.ConfirmOperationOutbandActivity
import fr.lantabex.pulsar.securpass.ui.validation.outband.fraud.FraudInfoOutBandOperationFragment
import fr.lantabex.pulsar.securpass.ui.validation.outband.success.OutbandSuccessActivity
import fr.lantabex.pulsar.stubs.securpass.SecurPassDeviceSdk
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Out-of-band confirmation: a waiting operation opens when the app comes to the foreground; the
 * PIN validates it, a wrong PIN leaves it waiting, and refusing it closes it as refused.
 */
@RunWith(RobolectricTestRunner::class)
class ConfirmOperationOutbandTest {

    /**
     * The rule starts the Koin graph from the SecurPass module and its configuration, and
     * everything else here resolves from that graph.
     */
    @get:Rule
    val bank = PulsarStandIn({ listOf(getSecurPassModule()) }, { listOf(getSecurPassModuleConfiguration()) })

    /**
     * A getter rather than a stored value, so each read resolves from the Koin context started for
     * the current test.
     */
    private val device get() = GlobalContext.get().get<SecurPassDeviceSdk>()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Filled by openWaitingOperation and emptied by toBackground.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** Brings the app to the foreground (its launcher starts) and opens the screen the controller then started. */
    private fun openWaitingOperation(id: String): Activity {
        // The operation must be pending before the launch, because the foreground start is what is
        // expected to open it.
        device.addPendingTransaction(id, "Virement", "150,00 €", "ACME")
        opened += launch<StartUpActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Drains every intent started so far and keeps the newest; last() throws if nothing was
        // started.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals(ConfirmOperationOutbandActivity::class.java.name, started.component?.className)
        // Waits for the operation's text so callers never click before the screen has loaded it.
        return launch<ConfirmOperationOutbandActivity>(started).also { opened += it }.get().also { waitUntil { it.button("ACME") != null } }
    }

    /** Every screen stops: the app goes to the background once the process lifecycle's delay has passed. */
    private fun toBackground() {
        // Pause comes before stop to follow the lifecycle order; clearing the list keeps a later
        // call from stopping the same controllers again.
        opened.forEach { it.pause().stop() }
        opened.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun Activity.button(text: String): View? = window.decorView.find(text)

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, Buttons
     * included since they are TextViews; it returns null when nothing matches.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    private fun Activity.click(text: String) {
        // Content loads asynchronously, so the lookup is retried until the view exists, and the !!
        // below cannot meet null.
        waitUntil { button(text) != null }
        button(text)!!.performClick()
    }

    private fun Activity.typePin(pin: String) {
        // Confirm opens the PIN pad, then each digit is clicked by its label: "1234" clicks "1",
        // "2", "3", "4" and then validate.
        click(getString(R.string.securpass_outband_confirm))
        pin.forEach { click(it.toString()) }
        click(getString(R.string.securpass_pin_validate))
    }

    @Test
    fun theOperationConfirmedWithThePinIsNoLongerPending() {
        val activity = openWaitingOperation("OP-1")

        activity.typePin(device.pin)

        // Validation completes asynchronously, so the test waits until a start is queued before
        // reading it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(OutbandSuccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(device.pendingTransactions().isEmpty())
        assertEquals(SecurPassDeviceSdk.Outcome.VALIDATED, device.outcome("OP-1"))
    }

    @Test
    fun aRefusalClosesItAndAWrongPinLeavesItWaiting() {
        // The cast gives access to supportFragmentManager and containerId for the fragment check.
        val refused = openWaitingOperation("OP-2") as ConfirmOperationOutbandActivity
        refused.click(refused.getString(R.string.securpass_outband_refuse))
        waitUntil { refused.supportFragmentManager.findFragmentById(refused.containerId) is FraudInfoOutBandOperationFragment }
        assertEquals(SecurPassDeviceSdk.Outcome.REFUSED, device.outcome("OP-2"))

        // Only a new foreground start opens the next waiting operation.
        toBackground()
        val wrongPin = openWaitingOperation("OP-3")
        // The typed PIN is one digit longer than device.pin, so it can never match: "1234" becomes
        // "43210".
        wrongPin.typePin(device.pin.reversed() + "0")
        // The toaster showing is the sign that the PIN was rejected.
        waitUntil { wrongPin.view<View>(R.id.toaster).visibility == View.VISIBLE }
        assertEquals(listOf("OP-3"), device.pendingTransactions())
        assertEquals(null, device.outcome("OP-3"))
    }
}
