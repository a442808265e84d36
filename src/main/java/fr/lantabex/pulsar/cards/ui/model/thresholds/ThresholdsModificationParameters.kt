package fr.lantabex.pulsar.cards.ui.model.thresholds

import java.io.Serializable

/**
 * What the limits modification starts from: the card, its current limits.
 */
data class ThresholdsModificationParameters(
    val cardId: String,
    val permanentCode: String,
    val paymentThreshold: Int,
    val withdrawalThreshold: Int,
    val isSecurPassDeviceStatusActive: Boolean,
    val isCompanionCard: Boolean
) : Serializable
