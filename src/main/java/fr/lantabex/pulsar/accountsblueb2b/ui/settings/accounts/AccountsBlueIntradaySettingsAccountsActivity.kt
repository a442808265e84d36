/*
 * Shows the intraday settings account list with a search box and returns the picked account to the
 * calling screen as an activity result. The injected presenter drives the screen: showLoading
 * hides the list behind the loader, showAccounts turns the models into item adapters, and
 * finishWithResult ends the screen. Search text goes out through presenter.searchSubject, and row
 * taps go out through presenter.accountClicked. initView must run before showAccounts, because it
 * sets the content view and attaches the shared adapter.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings.accounts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.SearchView
import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradaySettingsAccountsActivityBinding
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccount
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccountsModel
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccountsSection
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAllAccounts
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsNoAccounts
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.adapter.AccountsBlueIntradaySettingsAccountsAccountAdapter
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.adapter.AccountsBlueIntradaySettingsAccountsNoAccountsAdapter
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.adapter.AccountsBlueIntradaySettingsAccountsSectionAdapter
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.adapter.AccountsBlueIntradaySettingsAllAccountsAdapter
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import org.koin.android.ext.android.inject

class AccountsBlueIntradaySettingsAccountsActivity :
    MvpActivity<AccountsBlueIntradaySettingsAccountsContract.View, AccountsBlueIntradaySettingsAccountsContract.Presenter>(),
    AccountsBlueIntradaySettingsAccountsContract.View {
    /**
     * Koin resolves the presenter on first access, not at construction.
     */
    override val presenter: AccountsBlueIntradaySettingsAccountsContract.Presenter by inject()

    /**
     * The binding is inflated once, on first access. With LazyThreadSafetyMode.NONE there is no
     * locking, so it must only be touched from the main thread.
     */
    private val binding: AccountsBlueIntradaySettingsAccountsActivityBinding by lazy(
        mode = LazyThreadSafetyMode.NONE
    ) {
        AccountsBlueIntradaySettingsAccountsActivityBinding.inflate(layoutInflater)
    }

    /**
     * A single adapter lives as long as the activity. initView attaches it, and each showAccounts
     * call replaces all of its items.
     */
    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    override fun showLoading() {
        // The list stays hidden until showAccounts makes it visible again after the loader is
        // gone.
        binding.intradayAccountsRecyclerView.visibility = View.GONE
        binding.loader.showWithMessage(R.string.intraday_settings_accounts_loading)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.intraday_settings_accounts_menu, menu)

        val searchItem = menu.findItem(R.id.action_search)
        (searchItem?.actionView as SearchView).run {
            searchItem.isVisible = true
            queryHint = getString(R.string.intraday_settings_accounts_search_hint)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Returning false leaves submit handling to the SearchView, because filtering
                    // already happens on every text change.
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Every change, including clearing the box, is pushed, and a null text becomes
                    // an empty string. The presenter leaves the list unfiltered until the query
                    // has more than two characters.
                    presenter.searchSubject.onNext(newText.orEmpty())
                    return true
                }
            })
        }

        // Returning true makes the inflated menu visible.
        return true
    }

    override fun finishWithResult(canceled: Boolean, accountId: String?, accountLabel: String?) {
        // A non-cancelled pick returns RESULT_OK even when both extras are null, for example after
        // tapping a row that is not a single account.
        val resultCode = if (canceled) Activity.RESULT_CANCELED else Activity.RESULT_OK
        val intentInfo = Intent().apply {
            // The caller reads the result back under these two keys, so renaming them breaks the
            // caller.
            putExtra("extra_account_id", accountId)
            putExtra("extra_account_label", accountLabel)
        }
        setResult(resultCode, intentInfo)
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setupToolbar(true, true)

        // The adapter is attached here, before any data arrives, so that later setItems calls have
        // a list to fill.
        binding.intradayAccountsRecyclerView.adapter = adapter
    }

    override fun showAccounts(accountModels: List<IntradaySettingsAccountsModel>) {
        // The list is rebuilt inside the hide callback, so it only appears once the loader is
        // dismissed.
        binding.loader.hide {
            binding.intradayAccountsRecyclerView.visibility = View.VISIBLE

            // Sections are followed by their own accounts in the flat list
            val fullAccountModels = accountModels.flatMap { accountModel ->
                mutableListOf<IntradaySettingsAccountsModel>().apply {
                    add(accountModel)
                    if (accountModel is IntradaySettingsAccountsSection) {
                        addAll(accountModel.accounts)
                    }
                }
            }

            // Each flat model maps to its own row adapter. The all-accounts row shows its divider
            // only when the next item is not a section header, so with [AllAccounts, Section, A]
            // the divider is hidden. Each account row receives the size of the whole flattened
            // list.
            val itemAdapters = fullAccountModels.map { accountModel ->
                when (accountModel) {
                    is IntradaySettingsAccountsSection -> AccountsBlueIntradaySettingsAccountsSectionAdapter(
                        accountModel
                    )
                    is IntradaySettingsAllAccounts -> AccountsBlueIntradaySettingsAllAccountsAdapter(
                        model = accountModel,
                        isDividerVisible = fullAccountModels[fullAccountModels.indexOf(accountModel) + 1] !is IntradaySettingsAccountsSection,
                        listener = presenter::accountClicked
                    )
                    is IntradaySettingsAccount -> AccountsBlueIntradaySettingsAccountsAccountAdapter(
                        model = accountModel,
                        itemCount = fullAccountModels.size,
                        listener = presenter::accountClicked
                    )
                    is IntradaySettingsNoAccounts -> AccountsBlueIntradaySettingsAccountsNoAccountsAdapter(
                        accountModel
                    )
                }
            }
            // post queues the update on the RecyclerView's message queue instead of running it
            // immediately. The this@ qualifier is needed because a bare adapter inside run would
            // refer to RecyclerView.adapter.
            binding.intradayAccountsRecyclerView.run {
                post {
                    this@AccountsBlueIntradaySettingsAccountsActivity.adapter.setItems(itemAdapters)
                }
            }
        }
    }
}
