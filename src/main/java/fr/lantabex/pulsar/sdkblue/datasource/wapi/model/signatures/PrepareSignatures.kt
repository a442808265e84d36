package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.signatures

import fr.lantabex.pulsar.comm.bapi.resources.HalResource

/**
 * Prepared signatures of some bank files. Its HAL link "prepareSessionSignature" opens the
 * signing session.
 */
class PrepareSignatures : HalResource()
