/*
 * Runs one create or cancel request for a withdrawal code, then closes with a result code for the
 * caller. The intent extra picks the mode. In cancel mode the screen reads the code that the list
 * stored earlier in the use case's selectedToken. Confirming builds the matching Completable,
 * which run() executes away from the main thread; the screen then ends on success or on error.
 */
package fr.lantabex.pulsar.smartwithdrawal.ui.token

import androidx.core.app.ActivityCompat
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.smartwithdrawal.R
import fr.lantabex.pulsar.smartwithdrawal.domain.SmartWithdrawalUseCase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.android.ext.android.inject

/**
 * Makes a withdrawal code for the amount typed in, or (cancel) cancels the code picked in the
 * list. Answers RESULT_TOKENS_CHANGED when done, RESULT_ERROR when the bank refused.
 */
class SmartWithdrawalTokenActivity : AbstractActivity() {

    private val useCase: SmartWithdrawalUseCase by inject()

    private val schedulerProvider: SchedulerProvider by inject()

    private val disposables = CompositeDisposable()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.smartwithdrawal_token_activity)
        setupToolbar()
        val cancel = intent.getBooleanExtra(EXTRA_CANCEL, false)
        // Null unless cancel mode was asked for and a code was stored, so a missing selection
        // falls back to the create form.
        val token = useCase.selectedToken.takeIf { cancel }
        val amount = ActivityCompat.requireViewById<EditText>(this@SmartWithdrawalTokenActivity, R.id.token_amount_field)
        ActivityCompat.requireViewById<TextView>(this@SmartWithdrawalTokenActivity, R.id.token_message).text = if (token != null) {
            getString(R.string.smartwithdrawal_token_cancel_message, token.amount, token.code)
        } else {
            getString(R.string.smartwithdrawal_token_create_message)
        }
        amount.visibility = if (token != null) View.GONE else View.VISIBLE
        ActivityCompat.requireViewById<View>(this@SmartWithdrawalTokenActivity, R.id.token_confirm).setOnClickListener {
            // Disabled at once so that a second tap cannot send the request twice; nothing here
            // enables it again.
            it.isEnabled = false
            run(
                if (token != null) {
                    useCase.cancelToken(token.id)
                } else {
                    // Text that is empty, is not a whole number or overflows Int (for example
                    // "abc" or "99999999999") becomes 0, while "50" becomes 50.
                    useCase.createToken(amount.text.toString().toIntOrNull() ?: 0)
                }
            )
        }
    }

    /**
     * The work runs on the io scheduler and its outcome on the ui scheduler, because the outcome
     * finishes the activity. An error goes to displayGenericError, whose callback finishes with
     * RESULT_ERROR.
     */
    private fun run(completable: Completable) {
        disposables.add(
            completable
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ finishWith(RESULT_TOKENS_CHANGED) }, { displayGenericError(it) { finishWith(RESULT_ERROR) } })
        )
    }

    private fun finishWith(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    override fun onDestroy() {
        // Dropping the pending request here keeps its callback from finishing an activity that is
        // already destroyed.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        /** The codes changed (one made or cancelled). */
        const val RESULT_TOKENS_CHANGED = 1

        /** The bank refused. */
        const val RESULT_ERROR = 2

        private const val EXTRA_CANCEL = "SMART_WITHDRAWAL_CANCEL"

        fun intent(context: Context, cancel: Boolean): Intent =
            Intent(context, SmartWithdrawalTokenActivity::class.java).putExtra(EXTRA_CANCEL, cancel)
    }
}
