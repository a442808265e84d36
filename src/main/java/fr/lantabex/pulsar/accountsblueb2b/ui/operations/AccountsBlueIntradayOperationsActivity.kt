/*
 * Shows the intraday operations of one status as a list, with a filter summary and a total line,
 * as the view of the operations contract. The status comes from the launching intent's "category"
 * extra and is handed to the injected presenter, which calls back setTitle2, showFilters and
 * showEntries. Button clicks and back navigation are forwarded to the presenter, which decides
 * when to call close. The filter screen opens through a result launcher, and a non-null list
 * coming back is passed to presenter.applyFilters.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradayOperationsActivityBinding
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.adapter.AccountsBlueIntradayOperationsCategoryAdapter
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.adapter.AccountsBlueIntradayOperationsOperationAdapter
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.adapter.AccountsBlueIntradayOperationsShimmeringAdapter
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.AccountsBlueIntradayOperationsEntry
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.CategoryEntry
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.OperationEntry
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.ShimmeringEntry
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.CurrencySymbol
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.configureLayoutManager
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.android.ext.android.inject

internal class AccountsBlueIntradayOperationsActivity :
    MvpActivity<AccountsBlueIntradayOperationsContract.View,
            AccountsBlueIntradayOperationsContract.Presenter>(),
    AccountsBlueIntradayOperationsContract.View {

    override val presenter: AccountsBlueIntradayOperationsContract.Presenter by inject()

    /**
     * lazy with NONE skips locking. The binding is first read in initView, where its root becomes
     * the content view.
     */
    private val binding: AccountsBlueIntradayOperationsActivityBinding by lazy(NONE) {
        AccountsBlueIntradayOperationsActivityBinding.inflate(layoutInflater)
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED. Results arrive in onFilterResult.
     */
    private val filterLauncher = registerForActivityResult(AccountsBlueIntradayOperationsFilterContract(), ::onFilterResult)

    override fun onNavigateBack() {
        presenter.goBack()
    }

    override fun initView(savedInstanceState: Bundle?) {
        with(binding.root) {
            setContentView(this)
            setupSystemBars(true, true)
        }

        binding.applyButton.setOnClickListener { onApplyClicked() }
        binding.toolbar.setNavigationOnClickListener { onBackClicked() }

        // From API 33 the typed getSerializableExtra overload is used, and older versions use the
        // untyped one with a safe cast. A missing or wrong-typed extra gives null, and then
        // loadCategory is never called.
        val index = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("category", IntradayDomainStatus::class.java)
        } else {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            intent.getSerializableExtra("category") as? IntradayDomainStatus
        }
        // The category to display is given by the caller through the intent
        index ?.let(presenter::loadCategory)
    }

    override fun close(canceled: Boolean) {
        // close() uses the contract's default canceled = true and reports RESULT_CANCELED. Only
        // close(false) returns RESULT_OK to the launching screen.
        setResult(if (canceled) Activity.RESULT_CANCELED else Activity.RESULT_OK)
        finish()
    }

    private fun onApplyClicked() {
        presenter.apply()
    }

    private fun onBackClicked() {
        presenter.goBack()
    }

    override fun setTitle2(title: StringFactory) {
        // The toolbar is looked up by id, and the title is skipped when no view matches.
        findViewById<Toolbar>(R.id.J0)?.setTitle(title.interpret(this))
    }

    override fun showFilters(filters: List<String>) {
        // A non-empty list shows a count-based text, for example three filters pass 3 into
        // R.string.e. An empty list shows R.string.d.
        if (filters.isNotEmpty()) {
            binding.filtersText.text = getString(R.string.e, filters.size)
        } else {
            binding.filtersText.text = getString(R.string.d)
        }
    }

    override fun showEntries(
        entries: List<AccountsBlueIntradayOperationsEntry>,
        totalOperations: Int,
        totalAmount: Double,
    ) {
        val recyclerView = binding.recyclerView
        // Each call builds a new adapter that replaces the previous one. Each of the three entry
        // types maps to its own item adapter, in the same order as the entries.
        recyclerView.adapter = GenericRecyclerViewAdapter(entries.map { entry ->
            when (entry) {
                is CategoryEntry -> AccountsBlueIntradayOperationsCategoryAdapter(entry)
                is OperationEntry -> AccountsBlueIntradayOperationsOperationAdapter(entry)
                is ShimmeringEntry -> AccountsBlueIntradayOperationsShimmeringAdapter(entry)
            }
        })
        recyclerView.configureLayoutManager()


        // totalOperations both picks the plural form and fills the first format argument, and the
        // total is formatted as an euro amount. For example, 2 operations and 15.5 use the plural
        // form for 2 with both values.
        binding.totalText.text = resources.getQuantityString(R.plurals.a,
                totalOperations,
                totalOperations,
                Amount(totalAmount, CurrencySymbol.EUROS.symbol).formatted())
    }

    override fun openFilter(
        category: IntradayDomainStatus,
        categoriesFilter: List<String>,
    ) {
        filterLauncher.launch(
                AccountsBlueIntradayOperationsFilterContract.Input(category, categoriesFilter)
        )
    }

    private fun onFilterResult(result: List<String>?) {
        // A null result from a cancel or a missing extra leaves applyFilters uncalled.
        result?.let(presenter::applyFilters)
    }
}
