/*
 * Relays the application's foreground and background lifecycle events to the SecurPass outband
 * controller, calling the matching controller method for each event and doing no other work.
 */
package fr.lantabex.pulsar.securpass.ui.lifecycle

import fr.lantabex.pulsar.sdk.utils.lifecycle.PulsarApplicationLifeCycleCallback
import fr.lantabex.pulsar.securpass.ui.controller.SecurPassOutbandController

internal class SecurPassApplicationCallback(private val securPassOutbandController: SecurPassOutbandController) : PulsarApplicationLifeCycleCallback {

    override fun onApplicationForeground() {
        securPassOutbandController.onApplicationForeground()
    }

    override fun onApplicationBackground() {
        securPassOutbandController.onApplicationBackground()
    }
}
