package fr.lantabex.pulsar.sdk.configuration

/**
 * A module parameter, usually a URL. technicalKey() is the name the server's digital parameters
 * use for it (for example "urlKeys/fundingLeaseUrlKey"); a key without one is matched by its
 * toString() (the enum constant's name).
 */
interface TechnicalKey {
    fun technicalKey(): String?
}
