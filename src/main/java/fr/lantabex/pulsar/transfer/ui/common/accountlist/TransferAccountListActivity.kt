package fr.lantabex.pulsar.transfer.ui.common.accountlist

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.SimpleAdapter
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
        list.adapter = accountRows(this, accounts)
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

/**
 * One row per account, as the app shows accounts: its label (the holder's name when it has none),
 * under it its number (an IBAN for a payee) and, for the user's own accounts, its balance.
 */
internal fun accountRows(context: Context, accounts: List<TransferAccount>): ListAdapter = SimpleAdapter(
    context,
    accounts.map { account ->
        mapOf(
            "label" to account.label.ifEmpty { account.name },
            "detail" to listOfNotNull(account.identifier, account.balance.formatted().takeIf { account.isInternal }).joinToString(" · ")
        )
    },
    android.R.layout.simple_list_item_2,
    arrayOf("label", "detail"),
    intArrayOf(android.R.id.text1, android.R.id.text2)
)
