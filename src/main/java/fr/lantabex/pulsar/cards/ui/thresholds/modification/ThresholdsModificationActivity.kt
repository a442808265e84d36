/*
 * Works as a screen that edits a card's two limits. initView fills both fields from the serialized
 * parameters in the intent. validate parses them and sends the update. Success answers RESULT_OK
 * and finishes. Failure enables the button again and shows the error's message. The pending
 * request is disposed with the screen.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.modification

import android.os.Bundle
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.ThresholdsModificationActivityBinding
import fr.lantabex.pulsar.cards.domain.usecase.CardUseCase
import fr.lantabex.pulsar.cards.ui.model.thresholds.ThresholdsModificationParameters
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * New payment and withdrawal limits for a card, starting from its current ones; the screen
 * answers RESULT_OK once the bank has set them, and shows the bank's refusal otherwise.
 */
class ThresholdsModificationActivity : AbstractActivity() {

    private val cardUseCase: CardUseCase by inject()

    private val schedulerProvider: SchedulerProvider by inject()

    /**
     * Created on first use from the main thread. LazyThreadSafetyMode.NONE skips locking.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ThresholdsModificationActivityBinding.inflate(layoutInflater) }

    private var update: Disposable? = null

    /**
     * Reads and casts the intent extra on every access. Without that extra, or with another type
     * under the key, the cast fails.
     */
    @Suppress("DEPRECATION")
    private val parameters get() = intent.getSerializableExtra(EXTRA_PARAMETERS) as ThresholdsModificationParameters

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
        binding.paymentThreshold.setText(parameters.paymentThreshold.toString())
        binding.withdrawalThreshold.setText(parameters.withdrawalThreshold.toString())
        binding.validateButton.setOnClickListener { validate() }
    }

    private fun validate() {
        // toIntOrNull gives null for an empty field, for non-digits and for values beyond Int
        // range. "1500" gives 1500.
        val payment = binding.paymentThreshold.text.toString().toIntOrNull()
        val withdrawal = binding.withdrawalThreshold.text.toString().toIntOrNull()
        if (payment == null || withdrawal == null) {
            binding.error.setText(R.string.thresholds_modification_invalid)
            return
        }
        // Blocks a second request while one is running. Only a failure enables the button again.
        binding.validateButton.isEnabled = false
        update = cardUseCase.updateThresholds(parameters.cardId, payment, withdrawal)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // The result is set before finish so that the caller receives it.
                setResult(RESULT_OK)
                finish()
            }, {
                binding.validateButton.isEnabled = true
                binding.error.text = it.localizedMessage
            })
    }

    override fun onDestroy() {
        update?.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * The caller has to put the parameters under this exact key.
         */
        const val EXTRA_PARAMETERS = "fr.lantabex.pulsar.cards.THRESHOLDS_MODIFICATION"
    }
}
