package fr.lantabex.pulsar.comm.errors

/**
 * The connected user lacks the habilitation a feature needs; screens show it as an error whose
 * message says so.
 */
class MissingHabilitationException :
    Exception("Vous ne disposez pas des habilitations nécessaires pour accéder à ce service.")
