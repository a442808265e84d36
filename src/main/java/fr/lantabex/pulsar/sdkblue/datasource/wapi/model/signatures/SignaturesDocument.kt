package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.signatures

import fr.lantabex.pulsar.comm.bapi.resources.HalResource

/**
 * A bank file waiting for the user's signature. Its HAL link "preparerSignatures" is where the
 * signatures are prepared.
 */
class SignaturesDocument(
    val id: String? = null,
    val label: String? = null
) : HalResource()
