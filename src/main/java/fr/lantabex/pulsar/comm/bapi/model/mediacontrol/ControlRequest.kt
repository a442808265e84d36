package fr.lantabex.pulsar.comm.bapi.model.mediacontrol

/**
 * Body of a media control request. The app sends it as given; no field is read.
 */
class ControlRequest
