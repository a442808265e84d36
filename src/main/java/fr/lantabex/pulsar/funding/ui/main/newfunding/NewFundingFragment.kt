/*
 * Shows the new-funding menu as a list and opens the chosen funding page in a web view. The view
 * model pushes states and effects to this fragment. Each ShowContent state rebuilds the adapter
 * items from its entries. Each GoToFunding effect opens a web view, with the title resource
 * resolved through getString. Row clicks reach the view model through method references that are
 * bound when each item adapter is built.
 */
package fr.lantabex.pulsar.funding.ui.main.newfunding

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.funding.databinding.NewFundingFragmentBinding
import fr.lantabex.pulsar.sdk.ui.controller.navigation.openWebView
import fr.lantabex.pulsar.sdk.ui.mvi.MviFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.ui.adapters.EmptyListItemAdapter
import fr.lantabex.pulsar.ui.adapters.LabelItemAdapter
import fr.lantabex.pulsar.ui.adapters.SectionItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.configureLayoutManager
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewFundingFragment : MviFragment(R.layout.new_funding_fragment) {

    companion object {
        fun newInstance() = NewFundingFragment()
    }

    private val viewModel by viewModel<NewFundingViewModel>()

    private val binding by viewBinding(NewFundingFragmentBinding::bind)

    /**
     * Created together with the fragment and then attached to the list in onViewCreated, so a
     * recreated view gets this same adapter.
     */
    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so start is called again each time the screen returns to the
        // foreground, not only once.
        viewModel.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeState(viewModel) { state ->
            if (state is NewFundingState.ShowContent) {
                showEntries(state.menuEntries)
            }
        }
        observeEffect(viewModel) { effect ->
            if (effect is NewFundingEffect.GoToFunding) {
                navigateToWebView(effect.url, effect.title)
            }
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.configureLayoutManager()
    }

    private fun showEntries(it: List<NewFundingEntry>) {
        adapter.setItems(it.map { entry -> createItemAdapter(entry) })
    }

    /**
     * The when is exhaustive over the sealed entries, so a new variant will not compile until it
     * is mapped here.
     */
    private fun createItemAdapter(entry: NewFundingEntry): ItemAdapter<*> = when (entry) {
        is NewFundingEntry.Title -> SectionItemAdapter(entry)
        is NewFundingEntry.InvestmentFunding -> LabelItemAdapter(entry, viewModel::onInvestmentFundingClicked)
        is NewFundingEntry.QuickInvoiceFunding -> LabelItemAdapter(entry, viewModel::onQuickInvoiceFundingClicked)
        is NewFundingEntry.ComingSoon -> EmptyListItemAdapter(entry)
    }

    private fun navigateToWebView(url: String, title: Int) {
        openWebView(
            url,
            getString(title),
            WebViewType.STATELESS_WEB_VIEW_HEADER
        )
    }
}
