/*
 * Renders the intraday home screen as the passive view of an MVP pair. The presenter, obtained
 * through Koin, calls showLoading, displayInformation, displayError and the launch methods, and
 * the view forwards every click back to it. Loading swaps each content view with its shimmer
 * counterpart and starts the state layout's loading; showing data or an error stops it. The
 * welcome and settings screens start through activity result launchers whose callbacks call the
 * presenter back; the settings callback does so only when the configuration changed.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.home

import android.os.Bundle
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradayHomeActivityBinding
import fr.lantabex.pulsar.accountsblueb2b.ui.controller.createOperationsIntent
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayInformation
import fr.lantabex.pulsar.comm.extension.android.showToast
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.getQuantityStringOrZero
import fr.lantabex.pulsar.sdk.utils.navigation.launchWithoutInput
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import org.koin.android.ext.android.inject

class AccountsBlueIntradayActivity :
    MvpActivity<AccountsBlueIntradayContract.View, AccountsBlueIntradayContract.Presenter>(),
    AccountsBlueIntradayContract.View {

    /**
     * inject returns a lazy delegate, so the presenter is resolved on the first access to
     * presenter.
     */
    private val presenterLazy = inject<AccountsBlueIntradayContract.Presenter>()

    private val binding get() = bindingLazy.value as AccountsBlueIntradayHomeActivityBinding
    /**
     * Inflated on first access; NONE skips synchronisation, so the binding must only be touched
     * from the main thread. In initView, setContentView is that first access.
     */
    private val bindingLazy =
        lazy(mode = LazyThreadSafetyMode.NONE) {
            AccountsBlueIntradayHomeActivityBinding.inflate(layoutInflater)
        }

    private val onWelcomeResult = { _: Unit -> presenter.onWelcomeConfirmed() }
    /**
     * The launchers are created as field initialisers, so they are registered during construction,
     * before the activity starts, as registerForActivityResult requires.
     */
    private val welcomeLauncher = registerForActivityResult(AccountsBlueIntradayWelcomeContract(), onWelcomeResult)

    /**
     * Refreshes only when the settings screen reports a change; a false result leaves the shown
     * data as it is.
     */
    private val onSettingsResult = { isConfigurationUpdated: Boolean -> if (isConfigurationUpdated) presenter.refreshAfterSettings() }
    private val settingsLauncher =
        registerForActivityResult(AccountsBlueIntradaySettingsContract(), onSettingsResult)

    override val presenter: AccountsBlueIntradayContract.Presenter get() = presenterLazy.value

    // Swaps the content views with their shimmering placeholders
    private fun applyLoading(isLoading: Boolean) {
        // isInvisible keeps each view's space in the layout, so swapping a value with its shimmer
        // does not move the surrounding views.
        binding.intradayDate.isInvisible = isLoading
        binding.intradayDateShimmering.isInvisible = !isLoading
        binding.intradayAccountsLabel.isInvisible = isLoading
        binding.intradayAccountsLabelShimmering.isInvisible = !isLoading
        binding.intradayAccountingDateValue.isInvisible = isLoading
        binding.intradayAccountingDateShimmering.isInvisible = !isLoading
        binding.intradayValueDateValue.isInvisible = isLoading
        binding.intradayValueDateShimmering.isInvisible = !isLoading
        binding.intradayRecordedOperationsContent.isInvisible = isLoading
        binding.intradayRecordedOperationsContentShimmering.isInvisible = !isLoading
        binding.intradayInProcessOperationsContent.isInvisible = isLoading
        binding.intradayInProcessOperationsContentShimmering.isInvisible = !isLoading
    }

    override fun showLoading() {
        applyLoading(isLoading = true)
        binding.intradayStateLayout.startLoading()
        // The arrows stay hidden while loading; displayInformation shows them again only for
        // summaries that have operations.
        binding.intradayRecordedOperationsArrow.isInvisible = true
        binding.intradayInProcessOperationsArrow.isInvisible = true
    }

    override fun launchWelcome() {
        welcomeLauncher.launchWithoutInput()
    }

    override fun launchSettings() {
        settingsLauncher.launchWithoutInput()
    }

    override fun openOperations(category: IntradayDomainStatus) {
        startActivity(createOperationsIntent(category))
    }

    override fun displayInformation(information: IntradayInformation, isRefresh: Boolean) {
        // All updates run in the block passed to stopLoading. applyLoading(false) runs first and
        // switches the shimmer views back to content before the texts are set.
        binding.intradayStateLayout.stopLoading(false) {
            applyLoading(isLoading = false)
            binding.intradayDate.text = information.updateTime.interpret(this@AccountsBlueIntradayActivity)
            binding.intradayAccountsLabel.text =
                information.accountLabel.takeIf { it.isNotEmpty() } ?: getString(R.string.intraday_all_accounts)
            binding.intradayAccountingDateValue.text =
                information.accountingAmount.formattedAmount.interpret(this@AccountsBlueIntradayActivity)
            binding.intradayValueDateValue.text =
                information.valueAmount.formattedAmount.interpret(this@AccountsBlueIntradayActivity)

            binding.intradayRecordedOperationsCard.isVisible = information.recordedOperationsSummary.enabled
            // The count is passed twice: as the quantity that picks the plural form and as the
            // first format argument. The formatted amount follows, and a separate string resource
            // for zero operations is also supplied.
            binding.intradayRecordedOperationsContent.text = getQuantityStringOrZero(
                R.plurals.intraday_operations,
                R.string.intraday_no_operations,
                information.recordedOperationsSummary.count,
                information.recordedOperationsSummary.count,
                information.recordedOperationsSummary.amount.formatted()
            )
            // A card with zero operations can still be visible but is disabled, so a click cannot
            // open an empty list.
            binding.intradayRecordedOperationsCard.isEnabled = information.recordedOperationsSummary.count > 0
            binding.intradayRecordedOperationsArrow.isVisible = information.recordedOperationsSummary.count > 0

            // Visibility of each card follows the summary's enabled flag, separately from its
            // count.
            binding.intradayInProcessOperationsCard.isVisible = information.processedOperationsSummary.enabled
            binding.intradayInProcessOperationsContent.text = getQuantityStringOrZero(
                R.plurals.intraday_operations,
                R.string.intraday_no_operations,
                information.processedOperationsSummary.count,
                information.processedOperationsSummary.count,
                information.processedOperationsSummary.amount.formatted()
            )
            binding.intradayInProcessOperationsCard.isEnabled = information.processedOperationsSummary.count > 0
            binding.intradayInProcessOperationsArrow.isVisible = information.processedOperationsSummary.count > 0

            // The toast shows only for a refresh, not for the first display.
            if (isRefresh) {
                showToast(R.string.accounts_home_refreshed_toast)
            }
        }
    }

    override fun displayError(title: StringFactory?) {
        binding.intradayStateLayout.stopLoading(false) {
            // A null title is passed on as null to showError.
            binding.intradayError.showError(title?.interpret(this@AccountsBlueIntradayActivity))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Accessing binding.root here triggers the lazy inflation, which the toolbar setup and the
        // listeners below rely on.
        setContentView(binding.root)

        setupToolbar(true, true)

        // Each listener only forwards the click to the presenter, which decides what to show or
        // open.
        binding.intradayRecordedOperationsCard.setOnClickListener {
            presenter.onRecordedOperationsClicked()
        }
        binding.intradayInProcessOperationsCard.setOnClickListener {
            presenter.onInProcessOperationsClicked()
        }
        binding.intradayAccountsButton.setOnClickListener {
            presenter.onAccountsClicked()
        }
        binding.intradayFilterButton.setOnClickListener {
            presenter.onFilterClicked()
        }
    }
}
