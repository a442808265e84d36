package fr.lantabex.pulsar.securpass.ui.pin

import fr.lantabex.pulsar.sdk.domain.model.securpass.ProcessContextType
import fr.lantabex.pulsar.securpass.domain.usecase.pin.PinProcessType
import fr.lantabex.pulsar.securpass.ui.pin.type.PinType
import java.io.Serializable

/**
 * Where a PIN screen stands in a SecurPass process: its kind, what the PIN is for, whether
 * biometry may replace it and whether the keypad is shown again after a wrong PIN.
 */
data class SecurPassNavigationContextInformation(
    val pinType: PinType,
    val pinProcessType: PinProcessType,
    val processContextType: ProcessContextType,
    val biometry: Boolean,
    val reinjectKey: Boolean
) : Serializable
