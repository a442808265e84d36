package fr.lantabex.pulsar.transfer.ui.common.accountlist

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import org.koin.android.ext.android.inject

/**
 * The accounts to choose from, one row each (EXTRA_IS_DEBIT tells which side is chosen; debit
 * by default).
 */
open class TransferAccountListActivity :
    MvpActivity<TransferAccountListContract.View, TransferAccountListContract.Presenter>(),
    TransferAccountListContract.View {

    override val presenter: TransferAccountListContract.Presenter by inject()

    private lateinit var list: ListView

    override fun initView(savedInstanceState: Bundle?) {
        list = ListView(this)
        setContentView(list)
        presenter.load(intent.getBooleanExtra(EXTRA_IS_DEBIT, true))
    }

    override fun showAccounts(accounts: List<TransferAccount>) {
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, accounts.map { it.name.ifEmpty { it.label } })
        list.setOnItemClickListener { _, _, position, _ -> presenter.onAccountSelected(accounts[position]) }
    }

    override fun finishWithAccount() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val EXTRA_IS_DEBIT = "TRANSFER_ACCOUNT_LIST_IS_DEBIT"
    }
}
