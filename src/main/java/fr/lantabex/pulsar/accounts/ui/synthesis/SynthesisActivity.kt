/*
 * Builds the accounts tab from two separate background loads: the intraday summary and the
 * accounts synthesis. initView inflates the binding, sends a tap on the intraday block to the main
 * intraday screen, then subscribes to both loads on the io scheduler and handles results on the ui
 * scheduler. Each result fills its own view, and a failure of either goes to showError. Both
 * subscriptions share one CompositeDisposable that onDestroy clears.
 */
package fr.lantabex.pulsar.accounts.ui.synthesis

import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.databinding.SynthesisActivityBinding
import fr.lantabex.pulsar.accounts.domain.usecase.synthesis.SynthesisHelper
import fr.lantabex.pulsar.accountssdk.domain.model.Account
import fr.lantabex.pulsar.accountssdk.domain.model.synthesisview.ViewFilter
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayHelper
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayInformation
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.android.ext.android.inject

/**
 * The accounts tab: the intraday block, which opens the intraday screens, then each account with
 * its balance, as the synthesis gives them.
 */
class SynthesisActivity : AbstractActivity() {

    private val synthesisHelper: SynthesisHelper by inject()
    private val intradayHelper: IntradayHelper by inject()
    private val schedulerProvider: SchedulerProvider by inject()
    private val disposables = CompositeDisposable()
    private lateinit var binding: SynthesisActivityBinding

    override val navigationKey: NavigationKey = NavigationKey.ACCOUNTS_SYNTHESIS

    override fun initView(savedInstanceState: Bundle?) {
        binding = SynthesisActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.synthesisIntraday.setOnClickListener {
            navigationRouter.navigate(this, NavigationKey.ACCOUNTS_BLUE_B2B_MAIN)
        }
        // Only an IntradayInformation result is drawn; any other value leaves the intraday block
        // untouched.
        disposables.add(
            intradayHelper.getIntradayInformation(ViewFilter.None)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ (it as? IntradayInformation)?.let(::showIntraday) }, ::showError)
        )
        // false asks the repository not to force a server read, unlike the forced load at sign-in.
        disposables.add(
            synthesisHelper.getSynthesis(false)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(::showAccounts, ::showError)
        )
    }

    private fun showIntraday(information: IntradayInformation) {
        // The block is made visible only once intraday data has arrived.
        binding.synthesisIntraday.isVisible = true
        // An empty account label falls back to the all-accounts text, so the line never starts
        // blank.
        binding.synthesisIntraday.text = getString(
            R.string.synthesis_intraday,
            information.accountLabel.ifEmpty { getString(R.string.intraday_all_accounts) },
            information.accountingAmount.formattedAmount.interpret(this),
            information.updateTime.interpret(this)
        )
    }

    private fun showAccounts(accounts: List<Account>) {
        // Clearing first keeps a second delivery from appending duplicate rows under the old ones.
        binding.synthesisAccounts.removeAllViews()
        accounts.forEach { account ->
            binding.synthesisAccounts.addView(TextView(this).apply {
                // The label is the custom label, else the product label, else empty; an account
                // without a balance shows an empty amount.
                text = getString(
                    R.string.synthesis_account,
                    account.customLabel() ?: account.productLabel().orEmpty(),
                    account.amount()?.formatted().orEmpty()
                )
            })
        }
    }

    override fun onDestroy() {
        // Clearing disposes both subscriptions, so no result reaches the binding after the
        // activity is destroyed.
        disposables.clear()
        super.onDestroy()
    }
}
