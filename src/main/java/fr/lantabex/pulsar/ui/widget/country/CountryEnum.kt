package fr.lantabex.pulsar.ui.widget.country

/**
 * The countries of the SEPA area a payee's account may be in: the ISO code its IBAN starts with
 * and the name shown. [idTypeLabel] is the name a payee's country (IdType) carries.
 */
enum class CountryEnum(val code: String, val label: String) {
    GERMANY("DE", "Allemagne"),
    AUSTRIA("AT", "Autriche"),
    BELGIUM("BE", "Belgique"),
    SPAIN("ES", "Espagne"),
    FINLAND("FI", "Finlande"),
    FRANCE("FR", "France"),
    GREECE("GR", "Grèce"),
    IRELAND("IE", "Irlande"),
    ITALY("IT", "Italie"),
    LUXEMBOURG("LU", "Luxembourg"),
    MONACO("MC", "Monaco"),
    NETHERLANDS("NL", "Pays-Bas"),
    PORTUGAL("PT", "Portugal"),
    UNITED_KINGDOM("GB", "Royaume-Uni"),
    SWITZERLAND("CH", "Suisse");

    val idTypeLabel: String
        get() = label

    companion object {
        /** The country of [code]; France for a code that is none of these. */
        fun fromCode(code: String?): CountryEnum = entries.firstOrNull { it.code == code } ?: FRANCE
    }
}
