package fr.lantabex.pulsar.transfer.ui.common.accountdebitlist

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import io.reactivex.rxjava3.core.Single

/**
 * Lists the accounts the screen's search returns; the account picked becomes the debit account of
 * the transfer in the shared use case.
 */
abstract class TransferAccountDebitListBasePresenter(
    scheduler: SchedulerProvider,
    protected val transferCreationUseCase: TransferCreationUseCase,
    protected val tagManager: TagManager,
    protected val configuration: PulsarConfiguration
) : AbstractPresenter<TransferAccountDebitListContract.View>(scheduler), TransferAccountDebitListContract.Presenter {

    /** Whether an account was chosen on this screen. */
    abstract val isDebitSelected: Boolean

    /** The accounts to choose from (a list of TransferAccount). */
    abstract fun searchDebtorAccounts(): Single<*>

    abstract fun trackPageLoad()

    /** Remembers that an account was chosen on this screen. */
    abstract fun setDebitSelected(debitSelected: Boolean)

    override fun start() {
        trackPageLoad()
        execute(searchDebtorAccounts().map { list -> (list as List<*>).filterIsInstance<TransferAccount>() }, view::showAccounts, view::showError)
    }

    override fun onAccountSelected(account: TransferAccount) {
        transferCreationUseCase.setDebitAccount(account)
        setDebitSelected(true)
        view.finishWithAccount()
    }
}
