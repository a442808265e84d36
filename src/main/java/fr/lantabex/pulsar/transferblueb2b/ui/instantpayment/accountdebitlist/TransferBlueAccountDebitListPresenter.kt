/*
 * Supplies the debit-account step of the instant payment flow on top of the shared base presenter.
 * Debtor search is limited to the IP operation mode. The flag written through setDebitSelected is
 * what isDebitSelected reports back to the base class.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.accountdebitlist

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.TransferSearchDebtorCriteria
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.common.accountdebitlist.TransferAccountDebitListBasePresenter
import io.reactivex.rxjava3.core.Single

/**
 * Presenter that handles debit account.
 */
internal class TransferBlueAccountDebitListPresenter(
    scheduler: SchedulerProvider,
    transferCreationUseCase: TransferCreationUseCase,
    tagManager: TagManager,
    configuration: PulsarConfiguration
) : TransferAccountDebitListBasePresenter(
    scheduler,
    transferCreationUseCase,
    tagManager,
    configuration
) {

    /**
     * Starts false until setDebitSelected is called.
     */
    private var debitSelected: Boolean = false

    override val isDebitSelected: Boolean
        get() = debitSelected

    /**
     * Returned without subscribing; the base presenter handles scheduling and results.
     */
    override fun searchDebtorAccounts(): Single<*> = transferCreationUseCase
        .searchDebtors(TransferSearchDebtorCriteria(
            operationModeTypeEnum = TransferOperationModeTypeEnum.IP
        ))

    override fun trackPageLoad() {
        // Analytics page name for the debit selection screen.
        tagManager.trackPage("virements_application_pro_Pageload_selectiondepuiscompte")
    }

    /**
     * Stores the value as given, with no validation.
     */
    override fun setDebitSelected(debitSelected: Boolean) {
        this.debitSelected = debitSelected
    }
}
