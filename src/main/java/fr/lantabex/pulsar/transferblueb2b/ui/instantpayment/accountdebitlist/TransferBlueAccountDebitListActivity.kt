/*
 * Shows the debit account list for the instant payment flow, giving the shared base activity a
 * presenter that Koin resolves lazily on first access.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.accountdebitlist

import fr.lantabex.pulsar.transfer.ui.common.accountdebitlist.TransferAccountDebitListBaseActivity
import fr.lantabex.pulsar.transfer.ui.common.accountdebitlist.TransferAccountDebitListContract
import org.koin.android.ext.android.inject

/**
 * Display the list of debit accounts.
 */
internal class TransferBlueAccountDebitListActivity : TransferAccountDebitListBaseActivity() {

    private val presenterLazy: Lazy<TransferBlueAccountDebitListPresenter> = inject()

    /**
     * Each call returns the same instance held by the Lazy.
     */
    override fun createPresenter(): TransferAccountDebitListContract.Presenter = presenterLazy.value
}
