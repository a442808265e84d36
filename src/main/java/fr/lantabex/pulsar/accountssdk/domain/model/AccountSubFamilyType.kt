package fr.lantabex.pulsar.accountssdk.domain.model

/**
 * Sub-family of an account product, as the contract synthesis codes it ([code]); [UNKNOWN] for a
 * code not listed here.
 */
enum class AccountSubFamilyType(val code: String) {
    COMPTE_EN_DEVISE("CED"),
    FLASH_FACTURES("FLF"),
    LOCAUX_ET_ACTIVITES("LOC"),
    CREDIT_BAIL_MOBILIER_IMMOBILIER("CBM"),
    UNKNOWN("");

    companion object {
        fun fromCode(code: String?): AccountSubFamilyType = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
