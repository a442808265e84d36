/*
 * Shows the debit accounts in a ListView, one row per account from accountRows, and passes a tap
 * to the presenter. The result carries no data: the account chosen is kept in the shared use case,
 * and the screen only ends with RESULT_OK.
 */
package fr.lantabex.pulsar.transfer.ui.common.accountdebitlist

import android.app.Activity
import android.os.Bundle
import android.widget.ListView
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.common.accountlist.accountRows

/**
 * The debit accounts to choose from, one row each; the subclass gives the presenter.
 */
abstract class TransferAccountDebitListBaseActivity :
    MvpActivity<TransferAccountDebitListContract.View, TransferAccountDebitListContract.Presenter>(),
    TransferAccountDebitListContract.View {

    /**
     * createPresenter runs on the first read of presenter, once the subclass is fully built.
     */
    override val presenter: TransferAccountDebitListContract.Presenter by lazy { createPresenter() }

    private lateinit var list: ListView

    abstract fun createPresenter(): TransferAccountDebitListContract.Presenter

    override fun initView(savedInstanceState: Bundle?) {
        list = ListView(this)
        setContentView(list)
        setupToolbar(true)
    }

    override fun showAccounts(accounts: List<TransferAccount>) {
        list.adapter = accountRows(this, accounts)
        // Positions match the list the adapter was made from, so accounts[position] is the tapped
        // row.
        list.setOnItemClickListener { _, _, position, _ -> presenter.onAccountSelected(accounts[position]) }
    }

    override fun finishWithAccount() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
