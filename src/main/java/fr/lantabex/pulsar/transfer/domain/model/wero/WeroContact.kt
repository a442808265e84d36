package fr.lantabex.pulsar.transfer.domain.model.wero

/** A Wero payee as the transfer names it. */
data class WeroContact(val name: String)
