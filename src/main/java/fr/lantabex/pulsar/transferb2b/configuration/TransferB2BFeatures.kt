package fr.lantabex.pulsar.transferb2b.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

enum class TransferB2BFeatures(private val paramKey: String? = null) : ConfigurationKey {
    PAYEE_EDITION("Transfer/PayeeEdition"),
    PAYEE_MAKE_TRANSFER("Transfer/PayeeMakeTransfer"),
    CENET_ORDER_SIGNATURE("Transfer/ParafeurCENET"),
    OPERATION_TRAYS_VIEW("Transfer/Parapheur"),
    PAYEE_MANAGEMENT_B2B("Transfer/PayeeManagementB2B"),
    CARD_FEATURE_DIRECT_DEBIT("Mandate/DirectDebit"),
    /**
     * Declared without a paramKey, so it keeps the null default and getKey() returns null.
     */
    NEW_MAIN_MENU_B2B;

    override fun getKey() = paramKey
}
