/*
 * Shows the funding categories as swipeable tabs on a ViewPager2, driven by states from
 * FundingMainViewModel. Each resume asks the view model to rebuild the tab list. Each ShowContent
 * state then rebuilds the adapter, reattaches the tab mediator and replaces the page callback.
 * Page selections go back to the view model, so the next load can restore the selected tab.
 */
package fr.lantabex.pulsar.funding.ui.main

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.funding.databinding.FundingMainActivityBinding
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.ui.utils.selectTab
import org.koin.androidx.viewmodel.ext.android.viewModel

class FundingMainActivity : MviActivity() {
    override val containerId: Int = R.id.j

    private val binding by lazy(LazyThreadSafetyMode.NONE) { FundingMainActivityBinding.inflate(layoutInflater) }
    private val viewModel: FundingMainViewModel by viewModel()
    private var tabMediator: TabLayoutMediator? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        observeState(viewModel) { state ->
            when (state) {
                is ShowContent -> renderModel(state.model)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupSystemBars()
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen re-reads the feature flags and
        // re-renders the tabs.
        viewModel.loadTabs()
    }

    private fun renderModel(model: FundingModel) {
        // The tab bar is hidden when at most one category is enabled; for example, only NEW gives
        // a single page with no tabs.
        binding.tabs.isVisible = model.categories.size > 1
        binding.viewPager.adapter = FundingMainAdapter(model.categories, this)
        // The previous mediator is detached before a new one is created, so two mediators never
        // drive the same TabLayout.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.apply {
                text = getString(model.categories[position].title)
            }
        }.apply { attach() }
        // The old callback is unregistered first; otherwise each render would add another listener
        // reporting the same selection again.
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.setSelectedPosition(position)
            }
        }.also { binding.viewPager.registerOnPageChangeCallback(it) }
        // Restores the position last reported through onPageSelected and carried in the model.
        binding.tabs.selectTab(model.categorySelected)
    }
}
