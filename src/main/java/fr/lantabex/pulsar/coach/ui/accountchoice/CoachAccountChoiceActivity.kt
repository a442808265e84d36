/*
 * Shows the use case's accounts as a plain list of labels. The accounts load on the io scheduler
 * and are shown on the ui scheduler. Tapping a row stores that account in the use case's
 * selectedAccount, sets RESULT_OK and closes the screen, so the caller reads the choice from the
 * shared use case, not from an intent. A failed load goes to showError.
 */
package fr.lantabex.pulsar.coach.ui.accountchoice

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import fr.lantabex.pulsar.coach.domain.usecase.CoachNotificationsUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * Lists the accounts a balance alert can watch; the tapped one becomes the use case's selected
 * account and the screen answers RESULT_OK.
 */
class CoachAccountChoiceActivity : AbstractActivity() {

    private val useCase: CoachNotificationsUseCase by inject()

    private val schedulerProvider: SchedulerProvider by inject()

    /**
     * Kept so that onDestroy can dispose a load that is still running.
     */
    private var loading: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        val list = ListView(this)
        setContentView(list)
        setupToolbar(true)
        loading = useCase.getAccounts()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ accounts ->
                list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, accounts.map { it.label })
                // Position indexes accounts directly because the adapter's labels were mapped from
                // accounts in the same order.
                list.setOnItemClickListener { _, _, position, _ ->
                    useCase.selectedAccount = accounts[position]
                    setResult(RESULT_OK)
                    finish()
                }
            }, ::showError)
    }

    override fun onDestroy() {
        // Disposing stops a late answer from setting an adapter on a list whose screen is gone.
        loading?.dispose()
        super.onDestroy()
    }
}
