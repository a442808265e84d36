/*
 * Fetches the debtor transfer limits for an account from the transfer API and converts each limit
 * into a threshold-and-ongoing entity in a private mapping step.
 */
package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferDebtorLimitsBapi
import fr.lantabex.pulsar.comm.bapi.services.transfer.TransferApi
import fr.lantabex.pulsar.sdk.domain.model.toThresholdAndOngoingEntity

/**
 * Repository du module Transfer
 *
 * @param transferApi instance de la classe de communication avec la bapi
 */
class TransferAccountLimitsRepository(private val transferApi: TransferApi) {

    fun getTransferAccountLimits(accountId: String) =
        transferApi.getTransferDebtorLimits(accountId)
            .map {
                toThresholdAndOngoingEntities(it)
            }

    /**
     * A null limitBapi or a null limits list gives an empty list rather than an error, so callers
     * always receive a list.
     */
    private fun toThresholdAndOngoingEntities(debtorLimits: TransferDebtorLimitsBapi) =
        debtorLimits.limitBapi?.limits?.map { it.toThresholdAndOngoingEntity() } ?: listOf()
}
