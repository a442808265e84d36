/*
 * Shows the user's insurance contracts in a list that is loaded once, when the view is created.
 * The use case's request runs on the io scheduler and its answer is handled on the ui scheduler,
 * behind a loader. The loader hides before the list, an empty-state message or the error view
 * appears. A tapped row opens that contract's details. The subscription lasts as long as the view,
 * from onViewCreated to onDestroyView.
 */
package fr.lantabex.pulsar.insurancesblue.ui.contracts

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.insurancesblue.R
import fr.lantabex.pulsar.insurancesblue.databinding.InsurancesTabFragmentBinding
import fr.lantabex.pulsar.insurancesblue.domain.usecase.InsurancesUseCase
import fr.lantabex.pulsar.insurancessdk.configuration.openInsuranceDetails
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * The contracts tab of the insurances hub: the user's contracts (label and owner); a contract
 * opens its details. A failure offers to retry, which reloads the hub.
 */
class InsurancesBlueContractsFragment : Fragment(R.layout.insurances_tab_fragment) {

    private val useCase: InsurancesUseCase by inject()
    private val schedulerProvider: SchedulerProvider by inject()
    /**
     * Kept so that onDestroyView can dispose it; a late answer would otherwise reach the binding
     * of a destroyed view.
     */
    private var loading: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = InsurancesTabFragmentBinding.bind(view)
        // The safe cast makes the button do nothing when the host is not an MvpActivity.
        binding.retryButton.setOnClickListener { (activity as? MvpActivity<*, *>)?.onRetry() }
        binding.loader.showWithMessage(R.string.insurances_loading)
        loading = useCase.fetchInsurances()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ insurances ->
                binding.loader.hide {
                    // Exactly one of the list and the message is visible; the message text is set
                    // even when it stays hidden.
                    binding.list.isVisible = insurances.isNotEmpty()
                    binding.message.isVisible = insurances.isEmpty()
                    binding.message.setText(R.string.insurances_contracts_empty)
                    // Each row is a single string in text1, made from label and owner, with a null
                    // one read as "".
                    binding.list.adapter = ArrayAdapter(
                        requireContext(), android.R.layout.simple_list_item_2, android.R.id.text1,
                        insurances.map { getString(R.string.insurances_contract_item, it.label.orEmpty(), it.owner.orEmpty()) }
                    )
                    // The adapter was built by mapping insurances in order, so position indexes
                    // the same contract; a null id opens the details with "".
                    binding.list.setOnItemClickListener { _, _, position, _ ->
                        openInsuranceDetails(requireContext(), insurances[position].id.orEmpty())
                    }
                }
            }, {
                // Only the error view is shown; the list and message keep their visibility.
                binding.loader.hide { binding.error.isVisible = true }
            })
    }

    override fun onDestroyView() {
        loading?.dispose()
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = InsurancesBlueContractsFragment()
    }
}
