/*
 * Shows one contract, chosen by the id extra, once the use case finds it among the user's
 * contracts. The request runs on the io scheduler and its answer is handled on the ui scheduler,
 * behind a loader. On success the loader hides and the content appears; on failure the loader
 * stays and shows an error message instead. The request is disposed when the activity is
 * destroyed.
 */
package fr.lantabex.pulsar.insurancessdk.ui.details

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.insurancessdk.R
import fr.lantabex.pulsar.insurancessdk.databinding.InsurancessdkDetailsActivityBinding
import fr.lantabex.pulsar.insurancessdk.domain.usecase.InsurancesUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * The details of one insurance contract (extra [EXTRA_ID]): its label, number, owner and
 * category, read from the bank; a message when it can't be read.
 */
class InsuranceDetailsActivity : AbstractActivity() {

    private val useCase: InsurancesUseCase by inject()
    private val schedulerProvider: SchedulerProvider by inject()
    /**
     * Unsynchronised lazy is used because the binding is only touched on the main thread; the
     * first access, in initView, inflates it.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { InsurancessdkDetailsActivityBinding.inflate(layoutInflater) }
    /**
     * Disposed in onDestroy so that an answer arriving late does not update a finished activity.
     */
    private var loading: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, false)
        binding.loader.showWithMessage(R.string.insurancessdk_details_loading)
        // A missing extra is looked up as an empty id. getInsurance fails when no contract
        // matches, which leads to the error branch.
        loading = useCase.getInsurance(intent.getStringExtra(EXTRA_ID).orEmpty())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ insurance ->
                binding.loader.hide {
                    // Null fields leave their text views empty.
                    binding.label.text = insurance.label
                    binding.id.text = insurance.id
                    binding.owner.text = insurance.owner
                    binding.category.text = insurance.category
                    binding.content.visibility = View.VISIBLE
                }
            }, {
                // The content stays hidden, and the loader view carries the error text.
                binding.loader.showWithMessage(R.string.insurancessdk_details_error)
            })
    }

    override fun onDestroy() {
        loading?.dispose()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_ID = "insurance_id"
    }
}
