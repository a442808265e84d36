/*
 * Shows insurances in a recycler list driven by the view model's state stream. Each onResume asks
 * the view model to load again. Loading states update the loader with a message or an error.
 * Content states hide the loader and then fill the list. Each row becomes an item adapter:
 * insurance rows open the details screen for their id when clicked, and the empty row shows an
 * empty-list item.
 */
package fr.lantabex.pulsar.insurancesb2b.ui.main

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.insurancesb2b.R
import fr.lantabex.pulsar.insurancesb2b.databinding.InsurancesB2bMainActivityBinding
import fr.lantabex.pulsar.insurancesb2b.ui.main.adapters.InsuranceB2BListItemAdapter
import fr.lantabex.pulsar.insurancesb2b.ui.main.adapters.InsuranceB2BMainListRow
import fr.lantabex.pulsar.insurancessdk.configuration.openInsuranceDetails
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.ui.adapters.EmptyListItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class InsurancesB2BMainActivity: MviActivity(){

    override val containerId: Int = R.id.insurances_b2b_list

    /**
     * Inflated lazily without locking because it is only touched from the main thread, first by
     * setContentView in onCreate.
     */
    private val binding: InsurancesB2bMainActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        InsurancesB2bMainActivityBinding.inflate(layoutInflater)
    }

    private val viewModel: InsurancesB2BMainViewModel by viewModel()

    /**
     * One shared adapter, attached to the list in onCreate and refilled on each content state.
     */
    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    /**
     * Used as an expression, this when must stay exhaustive, so a new row kind needs its own
     * branch here.
     */
    private fun getAdapter(row: InsuranceB2BMainListRow) =
        when(row){
            is InsuranceB2BMainListRow.WrapperUIModel -> InsuranceB2BListItemAdapter(row){
                onInsuranceClicked(it)
            }
            is InsuranceB2BMainListRow.EmptyList -> EmptyListItemAdapter(row)
        }


    private fun onInsuranceClicked(insurance: InsuranceB2BUiModel){
        openInsuranceDetails(this, insurance.id)
    }

    private fun showInsurances(insurances: List<InsuranceB2BMainListRow>){
        with(binding){
            // The list is displayed once the loader has been hidden
            loader.hide {
                insuranceB2BMainList.visibility = View.VISIBLE
                // Adapters are rebuilt from all rows on every content state.
                val adapterInsurances = insurances.map(::getAdapter)
                adapter.setItems(adapterInsurances)
            }
        }

    }

    private fun renderLoading(state: InsuranceMainState.Loading) {
        with(binding.loader){
            if (state.isError) {
                showError(state.message)
            } else {
                showWithMessage(state.message)
            }
        }
    }

    override fun onNavigateBack() {
        close()
    }

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        // Each emitted state is sent either to the loader or to the list.
        observeState(viewModel){
            when(it) {
                is InsuranceMainState.Loading -> renderLoading(it)
                is InsuranceMainState.ShowContent -> showInsurances(it.insurances)

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar(true, false)

        with(binding){
            insuranceB2BMainList.adapter = adapter
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on creation, so coming back from the details screen
        // reloads the list.
        viewModel.loadInsurances()
    }

}
