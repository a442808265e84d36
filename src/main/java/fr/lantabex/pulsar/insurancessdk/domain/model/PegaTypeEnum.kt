package fr.lantabex.pulsar.insurancessdk.domain.model

/**
 * The product types of the partner's (Pega) subscription flows, as [value] names them to the
 * partner.
 */
enum class PegaTypeEnum(val value: String) {
    CAR("car"),
    MOTORCYCLE("motorcycle"),
    HOUSE("house"),
    OTHER("other")
}
