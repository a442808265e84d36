/*
 * Shows the list of currencies for the intraday settings and reports the outcome to its caller as
 * an activity result. The injected presenter drives it: it asks the view to show currencies and to
 * close, and the view forwards toolbar and row clicks back to it.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings.currency

import android.os.Bundle
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradaySettingsCurrencyActivityBinding
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.currency.adapter.AccountsBlueIntradaySettingsCurrencyAdapter
import fr.lantabex.pulsar.sdk.ui.CurrencySymbol
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import org.koin.android.ext.android.inject

internal class AccountsBlueIntradaySettingsCurrencyActivity :
    MvpActivity<AccountsBlueIntradaySettingsCurrencyContract.View, AccountsBlueIntradaySettingsCurrencyContract.Presenter>(),
    AccountsBlueIntradaySettingsCurrencyContract.View {

    override val presenter by inject<AccountsBlueIntradaySettingsCurrencyContract.Presenter>()
    /**
     * Inflated on first access, which happens in initView. The lock is skipped, so the binding
     * must only be touched from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        AccountsBlueIntradaySettingsCurrencyActivityBinding.inflate(layoutInflater)
    }

    public override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, true)

        with(binding) {
            // The navigation button goes through the presenter, which closes with the default
            // canceled result.
            topBar.setNavigationOnClickListener {
                presenter.onCloseClicked()
            }
        }
    }

    override fun close(canceled: Boolean) {
        // RESULT_CANCELED when canceled is true, otherwise RESULT_OK, set before finish so the
        // caller receives it.
        setResult(if (canceled) RESULT_CANCELED else RESULT_OK)
        finish()
    }

    /**
     * Each call replaces the whole adapter. Row clicks tell the presenter only that a currency was
     * clicked, not which one.
     */
    override fun showCurrencies(model: List<CurrencySymbol>) {
        binding.recyclerView.adapter = GenericRecyclerViewAdapter(
            model.map {
                AccountsBlueIntradaySettingsCurrencyAdapter(it) { presenter.currencyClicked() }
            }
        )
    }
}
