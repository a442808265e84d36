package fr.lantabex.pulsar.subscriptionmanagement.domain.myrequests.model.purchasefolder.enums

/**
 * The kind of product a request is for, which decides the detail screen it opens; the server
 * names it by code.
 */
enum class DetailTypeEnum(val code: String) {
    HOME_LOAN("PRET_IMMO"),
    CONSUMER_LOAN("PRET_CONSO"),
    INSURANCE("ASSURANCE"),
    ACCOUNT("COMPTE"),
    OTHER("AUTRE");

    companion object {
        fun fromCode(code: String?): DetailTypeEnum = entries.firstOrNull { it.code == code } ?: OTHER
    }
}
