/*
 * Supplies the credit-account step of the instant payment flow on top of the shared base
 * presenter, overriding only the creditor search, the analytics page tag and the selection flag.
 * The search asks the transfer creation use case for creditors limited to the IP operation mode.
 * The base presenter decides how the returned Single is subscribed to and how its results are
 * shown.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.accountcreditlist

import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.dao.UserDisplayFeaturesDao
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.TransferSearchCreditorCriteria
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.common.accountcreditlist.TransferAccountCreditListBasePresenter
import io.reactivex.rxjava3.core.Single

/**
 * Presenter that handles credit account.
 */
internal class TransferBlueAccountCreditListPresenter(
    securPassRepository: SecurPassRepository,
    scheduler: SchedulerProvider,
    userDisplayFeaturesDao: UserDisplayFeaturesDao,
    configuration: PulsarConfiguration,
    transferCreationUseCase: TransferCreationUseCase,
    tagManager: TagManager
) : TransferAccountCreditListBasePresenter(
    securPassRepository,
    scheduler,
    userDisplayFeaturesDao,
    configuration,
    transferCreationUseCase,
    tagManager
) {

    private var accountSelected: Boolean = false

    override val isAccountSelected: Boolean
        get() = accountSelected

    /**
     * Returns the use case's Single without subscribing; the element type is left open as
     * Single<*> to match the base contract.
     */
    override fun searchCreditorAccounts(): Single<*> = transferCreationUseCase
        .searchCreditors(
            TransferSearchCreditorCriteria(
                operationModeTypeEnum = TransferOperationModeTypeEnum.IP
            )
        )

    override fun trackPageLoad() {
        // Analytics page name sent on each page load.
        tagManager.trackPage("virements_application_pro_Pageload_selectionverscompte")
    }
}
