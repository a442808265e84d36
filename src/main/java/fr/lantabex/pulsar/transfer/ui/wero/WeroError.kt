package fr.lantabex.pulsar.transfer.ui.wero

import fr.lantabex.pulsar.comm.bapi.error.BAPIException

/**
 * Whether the bank's Wero service refused the request (an error code of the WERO family), as
 * opposed to a technical failure.
 */
val Throwable.isWeroError: Boolean
    get() = this is BAPIException && code.startsWith("WERO")
