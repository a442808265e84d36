/*
 * Shows a searchable list of fundings, driven by view model states and effects. Each resume asks
 * the view model to load. A Loading state hides the list and shows the loader. A ShowContent state
 * binds the search bar, then turns each row into a matching item adapter. Search input, focus
 * changes, row clicks and section toggles all go back to the view model. The one handled effect
 * opens a web view.
 */
package fr.lantabex.pulsar.funding.ui.main.inprogress

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import fr.lantabex.pulsar.accountssdk.ui.adapters.FundingDigitalCreditAdapter
import fr.lantabex.pulsar.accountssdk.ui.adapters.FundingPromotionAdapter
import fr.lantabex.pulsar.accountssdk.ui.synthesis.GroupableRecyclerViewAdapter
import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.funding.databinding.FundingInProgressFragmentBinding
import fr.lantabex.pulsar.funding.ui.main.inprogress.adapters.FundingAdapter
import fr.lantabex.pulsar.funding.ui.main.inprogress.adapters.FundingInProgressAdapter
import fr.lantabex.pulsar.funding.ui.main.inprogress.adapters.FundingInProgressSectionAdapter
import fr.lantabex.pulsar.funding.ui.main.inprogress.adapters.FundingSectionAdapter
import fr.lantabex.pulsar.funding.ui.main.inprogress.adapters.FundingSubSectionAdapter
import fr.lantabex.pulsar.funding.ui.main.inprogress.adapters.FundingTypeRow
import fr.lantabex.pulsar.sdk.ui.controller.navigation.openWebView
import fr.lantabex.pulsar.sdk.ui.mvi.MviFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.ui.adapters.EmptyListItemAdapter
import fr.lantabex.pulsar.ui.adapters.HabilitationErrorItemAdapter
import fr.lantabex.pulsar.ui.adapters.SearchNoResultItemAdapter
import fr.lantabex.pulsar.ui.adapters.UnavailableMessageAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.applyDefaultStyle
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class FundingInProgressFragment : MviFragment(R.layout.funding_in_progress_fragment) {

    private val binding: FundingInProgressFragmentBinding by viewBinding(FundingInProgressFragmentBinding::bind)

    private val viewModel: FundingInProgressViewModel by viewModel()

    /**
     * One grouping adapter lives as long as the fragment. It is attached to the RecyclerView in
     * onViewCreated, and each ShowContent state replaces its items through setItems.
     */
    private val adapter = GroupableRecyclerViewAdapter<ItemAdapter<*>>()

    /**
     * With null search data nothing is touched, so the search layout keeps its layout-defined
     * visibility. Otherwise the listeners are registered again on every ShowContent state, each
     * replacing the previous one.
     */
    private fun bindSearchView(searchData: FundingSearchData?) {
        if (searchData == null) {
            return
        }

        with(binding.searchLayout.searchView) {
            applyDefaultStyle()
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false lets SearchView run its default submit handling, since filtering
                // already happened on each text change.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                // A null query, for example when the field is cleared, becomes an empty string
                // before it reaches the filter.
                override fun onQueryTextChange(newText: String?): Boolean {
                    viewModel.filterFunding(newText.orEmpty())
                    return true
                }
            })
            setOnQueryTextFocusChangeListener { v, hasFocus -> onSearchFocusChanged(v, hasFocus) }
        }

        with(binding.searchLayout) {
            // GONE rather than INVISIBLE, so a disabled options button takes no space.
            options.visibility = if (searchData.areOptionsEnabled) View.VISIBLE else View.GONE
            options.setOnClickListener {
                onOptionsClick(it)
            }
            root.visibility = View.VISIBLE
        }
    }

    /**
     * Only the focus flag is forwarded; the view argument is ignored.
     */
    private fun onSearchFocusChanged(v: View?, hasFocus: Boolean) {
        viewModel.onSearchFocused(hasFocus)
    }

    private fun onOptionsClick(v: View?) {
        // Clicking the options button does nothing
    }

    /**
     * The when has no else branch, so a new FundingTypeRow subtype needs its own branch here.
     * Clickable rows call back into the view model with the row itself.
     */
    private fun showFundings(fundings: List<FundingTypeRow>) {
        // The items and both visibility changes are applied inside the block passed to
        // loader.hide, not straight after the call.
        binding.loader.hide {
            adapter.setItems(
                    fundings.map { fundingItem ->
                        when (fundingItem) {
                            is FundingTypeRow.Section -> FundingInProgressSectionAdapter(fundingItem)
                            is FundingTypeRow.RequestInProgress -> FundingInProgressAdapter(fundingItem) {
                                viewModel.openFunding(fundingItem)
                            }
                            is FundingTypeRow.FundingPromotion -> FundingPromotionAdapter(fundingItem) {
                                viewModel.openFunding(fundingItem)
                            }
                            is FundingTypeRow.FundingAccount -> FundingDigitalCreditAdapter(fundingItem) {
                                viewModel.openFunding(fundingItem)
                            }
                            is FundingTypeRow.FundingSection -> FundingSectionAdapter(fundingItem) { viewModel.toggleSectionGrouping(fundingItem.name) }
                            is FundingTypeRow.FundingSubSection -> FundingSubSectionAdapter(fundingItem)
                            is FundingTypeRow.Funding -> FundingAdapter(fundingItem) { viewModel.openFunding(fundingItem) }
                            is FundingTypeRow.Error -> UnavailableMessageAdapter(fundingItem)
                            is FundingTypeRow.Empty -> EmptyListItemAdapter(fundingItem)
                            is FundingTypeRow.NoHabilitation -> HabilitationErrorItemAdapter(fundingItem)
                            is FundingTypeRow.EmptySearch -> SearchNoResultItemAdapter(fundingItem)
                        }
                    }
            )

            // Undoes the two GONE settings made in the Loading branch.
            binding.recyclerView.visibility = View.VISIBLE
            binding.fundingContentReady.visibility = View.VISIBLE
        }
    }

    /**
     * Loading on every resume, not just once, refreshes the list after returning from a web view
     * or another screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadFundings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.run {
            // No item animations
            itemAnimator = null

            val dividerItemDecoration = FundingInProgressItemDecoration(requireContext())
            addItemDecoration(dividerItemDecoration)

            // The label is needed because inside run a bare adapter refers to the RecyclerView's
            // own property.
            adapter = this@FundingInProgressFragment.adapter
        }

        observeState(viewModel) { state ->
            when (state) {
                is Loading -> {
                    // The list and the content marker are hidden before the loader shows, so stale
                    // rows stay hidden while loading.
                    binding.recyclerView.visibility = View.GONE
                    binding.fundingContentReady.visibility = View.GONE
                    binding.loader.showLoading()
                }
                is ShowContent -> {
                    // The search bar is bound before the rows are shown.
                    bindSearchView(state.searchData)
                    showFundings(state.rows)
                }
            }
        }

        // OpenWebView is the only effect handled; its url, title and type are passed unchanged to
        // openWebView.
        observeEffect(viewModel) { event ->
            when (event) {
                is OpenWebView -> openWebView(event.url, event.title, event.type)
            }
        }
    }
}
