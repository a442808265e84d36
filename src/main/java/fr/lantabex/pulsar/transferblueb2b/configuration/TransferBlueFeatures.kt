/*
 * Lists this module's four feature flags. Each entry passes its configuration parameter path to
 * the SDK as its ConfigurationKey key.
 */
package fr.lantabex.pulsar.transferblueb2b.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

enum class TransferBlueFeatures(private val paramKey: String?) : ConfigurationKey {

    OPERATION_TRAYS_VIEW_NEW("TransferB2B/ParapheurNew"),
    INSTANT_PAYMENT_B2B("TransferB2B/InstantPayment"),
    PAYEE_MANAGEMENT("TransferB2B/PayeeManagement"),
    TRANSFER_SEPA("TransferB2B/TransferSepa");

    override fun getKey() = paramKey
}
