/*
 * Adapts the shared payee update presenter to B2B payees. It hands the B2B use case to the base
 * and answers the two format checks the base asks.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.update

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.ui.common.payeeupdate.TransferPayeeUpdateBasePresenter
import fr.lantabex.pulsar.transferb2b.domain.usecase.TransferB2BPayeeUseCase

internal class TransferB2BPayeeUpdatePresenter constructor(
    scheduler: SchedulerProvider,
    configuration: PulsarConfiguration,
    payeeUseCase: TransferB2BPayeeUseCase,
    tagManager: TagManager
) : TransferPayeeUpdateBasePresenter(scheduler, configuration, payeeUseCase, tagManager) {

    /**
     * For B2B payees this always answers false.
     */
    override fun isVFMA(): Boolean = false

    /**
     * True only when the loaded payee has a non-empty iban. A null payee, a null iban or an empty
     * iban all give false.
     */
    override fun isIBAN() = payee?.iban.isNullOrEmpty().not()
}
