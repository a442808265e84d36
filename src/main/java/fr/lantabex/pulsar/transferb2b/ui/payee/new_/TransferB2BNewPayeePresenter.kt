/*
 * Provides the B2B variant of the shared new-payee flow. It passes the injected use case,
 * analytics and risk collection launcher to the base presenter. It also holds the payee model
 * being edited and the form texts. getPayeeUIModel and updatePayeeUIModel read and replace that
 * model, making the field the state the flow works on.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.new_

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.ecr.RiskCollectLauncher
import fr.lantabex.pulsar.sdk.domain.model.IdType
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.ui.common.payeenew.TransferNewPayeeBasePresenter
import fr.lantabex.pulsar.transfer.ui.common.payeenew.TransferNewPayeeModel
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.transferb2b.R
import fr.lantabex.pulsar.transferb2b.domain.usecase.TransferB2BPayeeCreationUseCase
import fr.lantabex.pulsar.ui.widget.country.CountryEnum

class TransferB2BNewPayeePresenter(
    scheduler: SchedulerProvider,
    configuration: PulsarConfiguration,
    payeeCreationUseCase: TransferB2BPayeeCreationUseCase,
    tagManager: TagManager,
    riskCollectLauncher: RiskCollectLauncher
) : TransferNewPayeeBasePresenter(
        scheduler,
        configuration,
        payeeCreationUseCase,
        tagManager,
        riskCollectLauncher
    ) {

    // Defaults to France.
    private var payeeUIModel: PayeeUIModel = PayeeUIModel(
        idType = IdType(CountryEnum.FRANCE.code, CountryEnum.FRANCE.idTypeLabel)
    )

    override fun getPayeeUIModel(): PayeeUIModel = payeeUIModel

    /**
     * Replaces the whole model instead of merging fields, so a caller must pass a complete model.
     */
    override fun updatePayeeUIModel(payee: PayeeUIModel) {
        payeeUIModel = payee
    }

    /**
     * Built once per presenter, so getTransferPayeeModel returns this same instance every time.
     */
    private val formModel: TransferNewPayeeModel = TransferNewPayeeModel(
            labelTitle = R.string.s,
            inputLabel = R.string.o,
            sectionName = R.string.l,
            infoText = R.string.a,
            legalId = R.string.u
    )

    override fun getTransferPayeeModel(): TransferNewPayeeModel {
        return formModel
    }
}
