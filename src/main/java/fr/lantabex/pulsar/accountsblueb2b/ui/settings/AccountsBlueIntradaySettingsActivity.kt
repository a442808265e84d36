/*
 * Settings screen that shows the intraday account and currency labels and sends each click to the
 * presenter, which decides what the view does next. The presenter comes lazily from Koin, and the
 * view binding is inflated on first access and set as content in initView. Account picking goes
 * through a result launcher; only a non-null result reaches presenter.onAccountSelected. Currency
 * picking is a plain startActivity that returns no result. Both save and back end the activity
 * through finishWithResult.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings

import android.os.Bundle
import android.view.View

import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradaySettingsActivityBinding
import fr.lantabex.pulsar.accountsblueb2b.ui.controller.createCurrencySettingsIntent
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradaySettingsModel
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.navigation.launchWithoutInput
import fr.lantabex.pulsar.ui.utils.elevateOnScroll

import org.koin.android.ext.android.get

class AccountsBlueIntradaySettingsActivity :
    MvpActivity<AccountsBlueIntradaySettingsContract.View, AccountsBlueIntradaySettingsContract.Presenter>(),
    AccountsBlueIntradaySettingsContract.View {
    /**
     * A synchronized lazy, so the Koin lookup runs at most once even if several threads touch
     * presenter first.
     */
    private val presenterLazy: Lazy<AccountsBlueIntradaySettingsContract.Presenter> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    /**
     * Unsynchronized lazy: inflation takes no lock, so the binding must be reached only from the
     * main thread.
     */
    private val bindingLazy: Lazy<AccountsBlueIntradaySettingsActivityBinding> =
        lazy(LazyThreadSafetyMode.NONE) {
            AccountsBlueIntradaySettingsActivityBinding.inflate(layoutInflater)
        }

    private val binding by bindingLazy

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED.
     */
    private val accountLauncher =
        registerForActivityResult(AccountsBlueIntradaySettingsAccountContract()) {
            onAccountResult(
                it
            )
        }

    override val presenter: AccountsBlueIntradaySettingsContract.Presenter by presenterLazy
    /**
     * A null result, as on cancel, is ignored, so the presenter keeps its current selection.
     */
    private fun onAccountResult(result: Pair<String?, String?>?) {
        result?.let { (accountId, accountLabel) ->
            presenter.onAccountSelected(accountId, accountLabel)
        }
    }

    private fun onBackClick(view: View) {
        presenter.onCancel()
    }

    private fun onAccountFieldClick(view: View) {
        presenter.onAccountFieldClicked()
    }

    private fun onSaveClick(view: View) {
        presenter.onSave()
    }

    override fun setSaveEnabled(show: Boolean) {
        binding.saveButton.isEnabled = show
    }

    override fun finishWithResult(canceled: Boolean) {
        // canceled true maps to RESULT_CANCELED and false to RESULT_OK for whichever screen
        // launched this one.
        setResult(if (canceled) RESULT_CANCELED else RESULT_OK)
        finish()
    }

    override fun launchAccountPicker() {
        accountLauncher.launchWithoutInput()
    }

    override fun launchCurrencyPicker() {
        startActivity(createCurrencySettingsIntent())
    }

    override fun showSettings(model: IntradaySettingsModel) {
        with(model) {
            // A null label, meaning nothing has been chosen yet, falls back to a placeholder
            // string.
            binding.accountLabel.text = accountLabel ?: getString(R.string.accounts_blue_intraday_settings_account_placeholder)
            binding.currencyLabel.text = currencyLabel ?: getString(R.string.accounts_blue_intraday_settings_currency_placeholder)
        }
    }

    /**
     * Setting the inflated root as content comes first, because every listener below is attached
     * to views from that binding.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val rootView = binding.root
        setContentView(rootView)
        setupSystemBars(true, true)
        binding.dock.elevateOnScroll(binding.scrollView)
        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }
        binding.accountField.setOnClickListener { onAccountFieldClick(it) }
        binding.currencyField.setOnClickListener { presenter.onCurrencyFieldClicked() }
        binding.saveButton.setOnClickListener { onSaveClick(it) }
    }
}
