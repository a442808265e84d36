/*
 * Full-screen intraday welcome screen whose only action, the dismiss button, goes through the
 * presenter, which calls back close() to finish the activity. initView sets the content from the
 * lazily inflated binding, configures the system bars and links the dock's elevation to the scroll
 * view.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.welcome

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradayWelcomeActivityBinding
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import org.koin.android.ext.android.inject
import kotlin.LazyThreadSafetyMode

internal class AccountsBlueIntradayWelcomeActivity : MvpActivity<AccountsBlueIntradayWelcomeContract.View, AccountsBlueIntradayWelcomeContract.Presenter>(), AccountsBlueIntradayWelcomeContract.View {

    override val presenter: AccountsBlueIntradayWelcomeContract.Presenter by inject()

    /**
     * Without synchronization, this binding is safe only if it is first read on the main thread;
     * initView is its only reader here.
     */
    private val binding: AccountsBlueIntradayWelcomeActivityBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        AccountsBlueIntradayWelcomeActivityBinding.inflate(layoutInflater)
    }

    override fun close() {
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setupSystemBars(
            hasNavBar = false,
            hasStatusBar = false
        )


        binding.dock.elevateOnScroll(binding.scrollView)

        // The click does not finish the activity itself; the presenter decides and answers through
        // close().
        binding.dismissButton.setOnClickListener(::onDismissClick)
    }

    private fun onDismissClick(view: View) {
        presenter.dismiss()
    }

}
