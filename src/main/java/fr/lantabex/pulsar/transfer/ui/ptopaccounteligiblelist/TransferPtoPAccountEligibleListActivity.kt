/*
 * The presenter loads the accounts and calls showAccounts. A tap goes back to the presenter, which
 * stores the pick and calls finishWithSelection. The result carries no Intent, so the caller reads
 * the chosen account from the shared use case, not from the result.
 */
package fr.lantabex.pulsar.transfer.ui.ptopaccounteligiblelist

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import org.koin.android.ext.android.inject

/**
 * The accounts that can receive Paylib transfers, by label and number; the chosen one (checked
 * on opening when already selected) returns RESULT_OK.
 */
class TransferPtoPAccountEligibleListActivity :
    MvpActivity<TransferPtoPAccountEligibleListContract.View, TransferPtoPAccountEligibleListContract.Presenter>(),
    TransferPtoPAccountEligibleListContract.View {

    /**
     * Resolved lazily by Koin the first time it is used.
     */
    override val presenter by inject<TransferPtoPAccountEligibleListContract.Presenter>()

    /**
     * Looked up on every access, so it only works after setContentView; requireViewById throws if
     * the id is missing.
     */
    private val list: ListView get() = requireViewById(R.id.transfer_ptop_eligible_list)

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.transfer_ptop_account_eligible_list)
        setupToolbar(true)
        // Set as the default, so closing by back or up reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
    }

    override fun showAccounts(accounts: List<TransferAccount>, selectedId: String?) {
        // Single-choice mode is needed for setItemChecked to show one checked row.
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        // The labels keep the order of accounts, so a list position is also an index into
        // accounts.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, accounts.map {
            getString(R.string.transfer_account_label_with_number, it.label, it.accountNumber)
        })
        // No match gives -1 and nothing is checked. For example, a null selectedId leaves all rows
        // unchecked, while a selectedId equal to the third account's id checks position 2.
        accounts.indexOfFirst { it.id == selectedId }.takeIf { it >= 0 }?.let { list.setItemChecked(it, true) }
        list.setOnItemClickListener { _, _, position, _ -> presenter.onAccountSelected(accounts[position]) }
    }

    override fun finishWithSelection() {
        // Replaces the RESULT_CANCELED set in initView.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
