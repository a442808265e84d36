package fr.lantabex.pulsar.comm.bapi.model.context

/**
 * Body of a context registration. The app sends it as given; no field is read.
 */
class ContextBapi
