package fr.lantabex.pulsar.accountssdk.domain.model

/**
 * Sub-family of an account product, as the contract synthesis codes it ([code]).
 */
enum class AccountSubFamilyType(val code: String) {
    COMPTE_EN_DEVISE("CED")
}
