package fr.lantabex.pulsar.comm.bapi.model

/**
 * BAPI resource identifier: the entity (bank) code and the id within it.
 */
data class IdBapi(val entityCode: String, val id: String)
