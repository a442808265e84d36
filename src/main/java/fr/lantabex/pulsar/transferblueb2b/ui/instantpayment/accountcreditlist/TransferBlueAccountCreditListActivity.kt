/*
 * Shows the credit account list for the instant payment flow by giving the shared base activity a
 * presenter that Koin injects.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.accountcreditlist

import fr.lantabex.pulsar.transfer.ui.common.accountcreditlist.TransferAccountCreditListBaseActivity
import fr.lantabex.pulsar.transfer.ui.common.accountcreditlist.TransferAccountCreditListContract
import org.koin.android.ext.android.inject

/**
 * Display the list of credit accounts.
 */
internal class TransferBlueAccountCreditListActivity :
    TransferAccountCreditListBaseActivity() {

    /**
     * Injected lazily, so Koin resolves the presenter only on first access.
     */
    private val presenterLazy: Lazy<TransferBlueAccountCreditListPresenter> = inject()

    override fun createPresenter(): TransferAccountCreditListContract.Presenter = presenterLazy.value
}
