package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.comm.bapi.services.transfer.TransferApi
import fr.lantabex.pulsar.transfer.domain.mapper.TransferMapper
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.fulleligibility.TransferFullEligibilityResult
import io.reactivex.rxjava3.core.Single

/**
 * Version 3 of the transfer service: whether a transfer may run in an operation mode (SEPA or
 * instant payment), with its fee.
 */
class TransferV3Repository(
    private val transferApi: TransferApi,
    private val mapper: TransferMapper
) {
    fun checkOperationMode(transfer: Transfer, operationMode: TransferOperationModeTypeEnum): Single<TransferFullEligibilityResult> =
        transferApi.checkOperationMode(operationMode.code, mapper.toTransferBapi(transfer)).map(mapper::toFullEligibility)
}
