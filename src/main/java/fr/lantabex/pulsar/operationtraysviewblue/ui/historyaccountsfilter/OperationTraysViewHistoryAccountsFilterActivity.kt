/*
 * Shows the accounts used to filter the order history, with a search box in the toolbar. The
 * presenter, injected through Koin, drives the screen through the view methods for loading, error,
 * display and finishing with a result. display turns each section model into an item adapter and
 * loads them all into one recycler adapter. Search text goes into the presenter's queryObserver,
 * and clicks on account rows call presenter.accountClicked.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter

import android.os.Bundle
import android.view.Menu

import androidx.appcompat.widget.SearchView

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewHistoryAccountFilterActivityBinding
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

import org.koin.android.ext.android.inject

class OperationTraysViewHistoryAccountsFilterActivity : MvpActivity<OperationTraysViewHistoryAccountsFilterContract.View,
        OperationTraysViewHistoryAccountsFilterContract.Presenter>(),
    OperationTraysViewHistoryAccountsFilterContract.View {

    override val presenter by inject<OperationTraysViewHistoryAccountsFilterContract.Presenter>()
    /**
     * The binding is inflated on first access, which happens in initView. Access is not
     * synchronised, so it is meant only for the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        OperationTraysViewHistoryAccountFilterActivityBinding.inflate(layoutInflater)
    }

    /**
     * One adapter instance is attached in initView and refilled by each display call.
     */
    private val recyclerAdapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    /**
     * Chooses the item adapter from the model's subtype. Only the all-accounts and single-account
     * rows take the click callback and the divider flag; section headers and the no-accounts row
     * ignore isDividerVisible.
     */
    private fun getAdapter(
        operationTraysViewOrdersHistoryAccount: OperationTraysViewOrdersHistoryAccountFilterModel,
        isDividerVisible: Boolean = false
    ): ItemAdapter<*> {
        return when (operationTraysViewOrdersHistoryAccount) {
            is OperationTraysViewOrdersHistoryAccountSection -> OperationTraysViewOrdersHistoryAccountFilterTypeSectionItemAdapter(
                operationTraysViewOrdersHistoryAccount
            )
            is OperationTraysViewOrdersHistoryAllAccounts -> OperationTraysViewOrdersHistoryAccountsFilterAllAccountItemAdapter(
                operationTraysViewOrdersHistoryAccount,
                presenter::accountClicked,
                isDividerVisible
            )
            is OperationTraysViewOrdersHistoryNoAccounts -> OperationTraysViewOrdersHistoryAccountsFilterNoAccountItemAdapter(
                operationTraysViewOrdersHistoryAccount
            )
            is OperationTraysViewOrdersHistoryAccount -> OperationTraysViewOrdersHistoryAccountsFilterAccountsItemAdapter(
                operationTraysViewOrdersHistoryAccount,
                presenter::accountClicked,
                isDividerVisible
            )
        }
    }


    override fun showLoader() {
        binding.loader.showLoading()
    }

    override fun showError() {
        binding.loader.showError(
            R.string.loader_error_title,
            R.string.loader_error_message
        )
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.history_accounts_filter_menu, menu)
        val searchMenuItem = menu.findItem(R.id.action_search)
        // The search item is made visible here, even if the menu resource does not show it.
        val searchView = searchMenuItem?.actionView as SearchView
        searchMenuItem?.isVisible = true
        searchView.queryHint = getString(R.string.history_accounts_filter_search_hint)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false lets the SearchView apply its default submit behaviour;
                // filtering relies only on text changes.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text becomes an empty string, so the observer always receives a non-null
                // query and an empty query is still sent.
                presenter.queryObserver.onNext(newText ?: "")
                return true
            }
        })
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, true)
        binding.recyclerView.adapter = recyclerAdapter
    }

    override fun display(sections: List<OperationTraysViewOrdersHistoryAccountFilterModel>) {
        binding.loader.showContent {
            // An all-accounts row shows its divider only when the next entry is not a section
            // header. An account row shows one unless it is the last entry; for example, with 4
            // entries, index 3 gets no divider.
            val items = sections.mapIndexed { index, model ->
                when (model) {
                    is OperationTraysViewOrdersHistoryAllAccounts -> getAdapter(
                        model,
                        sections[index + 1] !is OperationTraysViewOrdersHistoryAccountSection
                    )
                    is OperationTraysViewOrdersHistoryAccount -> getAdapter(
                        model, index < sections.size - 1
                    )
                    else -> getAdapter(model)
                }
            }
            recyclerAdapter.setItems(items)
        }
    }

    override fun finishWithResult(result: Int) {
        setResult(result)
        finish()
        // This is called after finish so that the exit animation replaces the default transition.
        overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit)
    }
}
