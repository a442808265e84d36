/*
 * Acts as the MVP view of the hub's simulations tab. The injected presenter decides what to show
 * and calls back into the list, message, loader and error views of the shared tab layout. The list
 * and the message are shown alternately, never together. A selected simulation becomes an intent
 * built by the navigation router and is launched through the hub activity's result launcher. Every
 * resume after the first asks the presenter for a fresh list, without the loader.
 */
package fr.lantabex.pulsar.insurancesblue.ui.simulations

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import fr.lantabex.pulsar.insurancesblue.R
import fr.lantabex.pulsar.insurancesblue.databinding.InsurancesTabFragmentBinding
import fr.lantabex.pulsar.insurancesblue.ui.controller.InsurancesIntentHelper
import fr.lantabex.pulsar.insurancesblue.ui.hub.InsurancesBlueHubActivity
import fr.lantabex.pulsar.insurancesblue.ui.simulations.adapters.SimulationItemEntry
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import org.koin.android.ext.android.inject

/**
 * The simulations tab of the insurances hub. A simulation opens the partner flow where it stopped,
 * through the hub's launcher, and the list is read again when the tab comes back; a failure
 * offers to retry, which reloads the hub.
 */
internal class InsurancesBlueSimulationsFragment :
    MvpFragment<InsurancesBlueSimulationsContract.View, InsurancesBlueSimulationsContract.Presenter>(R.layout.insurances_tab_fragment),
    InsurancesBlueSimulationsContract.View {

    override val presenter: InsurancesBlueSimulationsContract.Presenter by inject()
    private val navigationRouter: NavigationRouter by inject()
    /**
     * Assigned in onViewCreated; any view method called before that throws because the property is
     * still uninitialised.
     */
    private lateinit var binding: InsurancesTabFragmentBinding
    /**
     * Lives only as long as this fragment instance, so it is false again in a recreated fragment.
     */
    private var resumedBefore = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before super.onViewCreated, so the binding exists by the time the base class's
        // setup runs.
        binding = InsurancesTabFragmentBinding.bind(view)
        binding.retryButton.setOnClickListener { (activity as? MvpActivity<*, *>)?.onRetry() }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The first resume skips this because the first load goes through the presenter's onLoad.
        // Later resumes, for example on coming back from the partner flow, refresh the list
        // silently.
        if (resumedBefore) presenter.onRefresh()
        resumedBefore = true
    }

    override fun showSimulations(simulations: List<SimulationItemEntry>) {
        // Rows show the offer's label and date, in the order of simulations.
        binding.list.adapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_list_item_2, android.R.id.text1,
            simulations.map { getString(R.string.insurances_simulation_item, it.offer.label, it.offer.date) }
        )
        // position indexes simulations, the list the adapter was built from.
        binding.list.setOnItemClickListener { _, _, position, _ -> presenter.onSimulationSelected(simulations[position]) }
    }

    override fun setSimulationsVisible(displaySimulation: Boolean) {
        binding.list.isVisible = displaySimulation
        binding.message.isVisible = !displaySimulation
    }

    override fun showLoading() {
        // Clears an earlier error so that a retried load shows only the loader.
        binding.error.isVisible = false
        binding.loader.showWithMessage(R.string.insurances_loading)
    }

    override fun hideLoading() {
        binding.loader.hide {}
    }

    /**
     * Sets the text only; whether the message shows is decided by setSimulationsVisible.
     */
    override fun showEmptyState() {
        binding.message.setText(R.string.insurances_simulations_empty)
    }

    override fun showError(throwable: Throwable) {
        // The message's visibility is left as it was.
        binding.list.isVisible = false
        binding.error.isVisible = true
    }

    override fun showSimulationDetail(simulationItemEntry: SimulationItemEntry) {
        val extras = bundleOf(
            InsurancesIntentHelper.EXTRA_CONTEXT_ID to simulationItemEntry.offer.contextId,
            InsurancesIntentHelper.EXTRA_PEGA_TYPE to simulationItemEntry.offer.pegaType
        )
        // A null intent from the router launches nothing. The hard cast requires the host to be
        // InsurancesBlueHubActivity, and the result goes to that activity's launcher.
        navigationRouter.createIntent(requireContext(), NavigationKey.INSURANCES_SIMULATIONS_CONSULT, NavigationParameters(navigationParameters = extras))
            ?.let { (requireActivity() as InsurancesBlueHubActivity).getActivityResultLauncher().launch(it) }
    }

    companion object {
        fun newInstance() = InsurancesBlueSimulationsFragment()
    }
}
