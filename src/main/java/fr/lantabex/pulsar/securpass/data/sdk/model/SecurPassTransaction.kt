package fr.lantabex.pulsar.securpass.data.sdk.model

import java.io.Serializable

/**
 * An operation waiting for the user's out-of-band validation: its id, what it is (e.g. a
 * transfer), its amount and its beneficiary as the device SDK tells them.
 */
data class SecurPassTransaction(
    val id: String,
    val label: String,
    val amount: String,
    val beneficiary: String
) : Serializable
