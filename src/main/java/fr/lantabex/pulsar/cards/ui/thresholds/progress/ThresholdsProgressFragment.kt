/*
 * Works as a fragment that reads a card id from its arguments. When its view is created it fetches
 * the card's limits and fills one bar and one text for payments and one for withdrawals. The
 * subscription is tied to the view and disposed in onDestroyView, because its callbacks write into
 * view bindings. Any failure is shown in the payment text.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.progress

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.ThresholdsProgressFragmentBinding
import fr.lantabex.pulsar.cards.domain.usecase.CardUseCase
import fr.lantabex.pulsar.comm.bapi.model.card.CardThresholdBapi
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * How much of each limit of a card is used: payments and withdrawals, as a bar and as
 * "used / limit".
 */
class ThresholdsProgressFragment : Fragment(R.layout.thresholds_progress_fragment) {

    private val cardUseCase: CardUseCase by inject()

    private val schedulerProvider: SchedulerProvider by inject()

    private var loading: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ThresholdsProgressFragmentBinding.bind(view)
        // A missing card id becomes an empty string rather than stopping the request.
        loading = cardUseCase.getThresholds(requireArguments().getString(ARG_CARD_ID).orEmpty())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ thresholds ->
                thresholds.payment?.let { show(it, binding.paymentProgress, binding.paymentText, R.string.thresholds_progress_payment) }
                // A missing payment or withdrawal limit leaves its bar and text as the layout left
                // them.
                thresholds.withdrawal?.let { show(it, binding.withdrawalProgress, binding.withdrawalText, R.string.thresholds_progress_withdrawal) }
            }, { binding.paymentText.text = it.localizedMessage })
    }

    private fun show(threshold: CardThresholdBapi, bar: android.widget.ProgressBar, text: android.widget.TextView, label: Int) {
        // The limit is the bar maximum and the used amount is truncated to an int. A used amount
        // of 123.9 shows as 123. ProgressBar clamps progress to its maximum, so use beyond the
        // limit shows a full bar.
        bar.max = threshold.limit ?: 0
        bar.progress = (threshold.used ?: 0.0).toInt()
        // Both amounts are formatted through Amount, with the Int limit converted to Double first.
        text.text = getString(label, Amount(threshold.used ?: 0.0).formatted(), Amount((threshold.limit ?: 0).toDouble()).formatted())
    }

    override fun onDestroyView() {
        loading?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_CARD_ID = "cardId"
        private const val ARG_IS_COMPANION_CARD = "isCompanionCard"

        /**
         * The only way the fragment gets its arguments. Without them, requireArguments throws in
         * onViewCreated.
         */
        fun newInstance(cardId: String, isCompanionCard: Boolean) = ThresholdsProgressFragment().apply {
            arguments = bundleOf(ARG_CARD_ID to cardId, ARG_IS_COMPANION_CARD to isCompanionCard)
        }
    }
}
