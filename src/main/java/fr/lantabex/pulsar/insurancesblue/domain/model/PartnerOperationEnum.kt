package fr.lantabex.pulsar.insurancesblue.domain.model

/**
 * What a partner flow is opened for, as [value] names it to the partner: subscribing (or going
 * on with a simulation), a service on a contract, or consulting.
 */
enum class PartnerOperationEnum(val value: String) {
    SUBSCRIBE("subscribe"),
    SERVICE("service"),
    OPEN("open")
}
