package fr.lantabex.pulsar.transfer.ui.common.accountcreditlist

import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.domain.dao.UserDisplayFeaturesDao
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import io.reactivex.rxjava3.core.Single

/**
 * Lists the accounts the screen's search returns, but the transfer's debit account; the account
 * picked becomes the credit account of the transfer in the shared use case.
 */
abstract class TransferAccountCreditListBasePresenter(
    protected val securPassRepository: SecurPassRepository,
    scheduler: SchedulerProvider,
    protected val userDisplayFeaturesDao: UserDisplayFeaturesDao,
    protected val configuration: PulsarConfiguration,
    protected val transferCreationUseCase: TransferCreationUseCase,
    protected val tagManager: TagManager
) : AbstractPresenter<TransferAccountCreditListContract.View>(scheduler), TransferAccountCreditListContract.Presenter {

    /** Whether an account was chosen on this screen. */
    abstract val isAccountSelected: Boolean

    /** The accounts to choose from (a list of TransferAccount). */
    abstract fun searchCreditorAccounts(): Single<*>

    abstract fun trackPageLoad()

    override fun start() {
        trackPageLoad()
        val debtorId = transferCreationUseCase.copyTransfer().debtor.id
        execute(searchCreditorAccounts().map { list -> (list as List<*>).filterIsInstance<TransferAccount>().filter { it.id != debtorId } }, view::showAccounts, view::showError)
    }

    override fun onAccountSelected(account: TransferAccount) {
        transferCreationUseCase.setCreditAccount(account)
        view.finishWithAccount()
    }
}
