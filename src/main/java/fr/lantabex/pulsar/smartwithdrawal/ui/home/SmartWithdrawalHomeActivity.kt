/*
 * Shows the remaining daily allowance above the list of pending codes. initView adds
 * SmartWithdrawalPendingTokenFragment only on a first creation, since after recreation the
 * fragment manager restores it. It then loads the codes once through the app-wide use case, on the
 * io scheduler with the result delivered on ui. Each subscription goes into a CompositeDisposable
 * that is cleared in onDestroy.
 */
package fr.lantabex.pulsar.smartwithdrawal.ui.home

import androidx.core.app.ActivityCompat
import android.os.Bundle
import android.widget.TextView
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.smartwithdrawal.R
import fr.lantabex.pulsar.smartwithdrawal.domain.SmartWithdrawalUseCase
import fr.lantabex.pulsar.smartwithdrawal.ui.home.pendingToken.SmartWithdrawalPendingTokenFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Cardless withdrawals: the amount still allowed today above the pending codes.
 */
class SmartWithdrawalHomeActivity : AbstractActivity() {

    private val useCase: SmartWithdrawalUseCase by inject()

    private val schedulerProvider: SchedulerProvider by inject()

    private val disposables = CompositeDisposable()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.smartwithdrawal_home_activity)
        setupToolbar()
        // On recreation the fragment manager has already restored the fragment, and replacing it
        // again would throw away its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.smartwithdrawal_home_container, SmartWithdrawalPendingTokenFragment.createInstance())
                .commit()
        }
        refreshContent()
    }

    /**
     * Reads the allowance again (after codes were made or cancelled).
     */
    fun refreshContent() {
        disposables.add(
            useCase.getTokens()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ tokens ->
                    ActivityCompat.requireViewById<TextView>(this@SmartWithdrawalHomeActivity, R.id.smartwithdrawal_home_allowance).text =
                        getString(R.string.smartwithdrawal_home_allowance, tokens.remainingAllowance)
                }, Timber::e)
        )
    }

    override fun onDestroy() {
        // Clearing before super disposes any pending read, so no result reaches the views of a
        // destroyed activity.
        disposables.clear()
        super.onDestroy()
    }
}
