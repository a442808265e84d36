package fr.lantabex.pulsar.sdk.domain.model

import fr.lantabex.pulsar.comm.ResponseStatus
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.accounts.ContractType

/**
 * What the last accounts synthesis said, kept on the configuration for the screens that read it.
 */
data class SynthesisParameters(
    val responseStatus: ResponseStatus = ResponseStatus.OK,
    val paymentPrintVisible: Boolean = false,
    val contractType: ContractType = ContractType.NONE
)

fun PulsarConfiguration.updateSynthesisParameters(
    responseStatus: ResponseStatus,
    paymentPrintVisible: Boolean,
    contractType: ContractType
) {
    synthesisParameters = SynthesisParameters(responseStatus, paymentPrintVisible, contractType)
}

/**
 * Advanced banking is a private customers' service: only their synthesis asks for it.
 */
fun PulsarConfiguration.shouldLoadAdvancedBanking(): Boolean = currentUser.serviceType == ServiceType.PRIVATE

/**
 * True once a whole augmented synthesis has been read.
 */
fun PulsarConfiguration.isAugmentedSynthesis(): Boolean = synthesisParameters.contractType == ContractType.AUGMENTED
