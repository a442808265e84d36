/*
 * Hosts the insurance hub screen. The presenter, injected through Koin, pushes the category list
 * into showCategories, which builds a ViewPager2 with one fragment page and one tab per category.
 * When a launched activity returns, the presenter is asked to show any pending message in a modal
 * dialog. A screen reached with the simulations navigation key opens on its second page.
 */
package fr.lantabex.pulsar.insurancesblue.ui.hub

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fr.lantabex.pulsar.insurancesblue.R
import fr.lantabex.pulsar.insurancesblue.databinding.InsurancesHubActivityBinding
import fr.lantabex.pulsar.insurancesblue.ui.hub.InsurancesBlueHubContract.Presenter
import fr.lantabex.pulsar.insurancesblue.ui.hub.InsurancesBlueHubContract.View
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.ui.utils.selectTabAt
import fr.lantabex.pulsar.ui.utils.simpleModalDialog
import org.koin.android.ext.android.inject

internal class InsurancesBlueHubActivity : MvpActivity<View, Presenter>(), View {

    override val presenter: Presenter by inject()
    override val containerId: Int = R.id.insurances_hub_container

    /**
     * This is registered in a property initializer because AndroidX requires registration before
     * the activity is started. Whatever the launched activity returns, the result only serves as
     * the trigger for consumeMessage.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onActivityResult(it)
    }
    /**
     * The binding is inflated on first access, which is the setContentView call in initView. NONE
     * skips locking, so the binding must only be touched from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { InsurancesHubActivityBinding.inflate(layoutInflater) }

    override fun onRetry() {
        retry()
    }

    override fun showCategories(model: InsurancesHubModel) {
        // With one category or none, the tab strip is hidden and only the pager shows. Two
        // categories show both tabs.
        binding.tabs.isVisible = model.categories.size > 1
        binding.viewPager.adapter = InsurancesBlueHubAdapter(model.categories, this)
        // The mediator keeps tab and page selection in step and names each tab from the string
        // resource of the category at that position.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            configureTab(model, tab, position)
        }.attach()
    }

    private fun configureTab(model: InsurancesHubModel, tab: TabLayout.Tab, position: Int) {
        tab.text = getString(model.categories[position].title)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, false)
        presenter.trackScreen()
    }

    /**
     * Once the tabs are built, a screen opened with the simulations key shows that tab.
     */
    override fun onCreateComplete(savedInstanceState: Bundle?) {
        selectSimulationsTab()
    }

    fun getActivityResultLauncher(): ActivityResultLauncher<Intent> = activityResultLauncher

    /**
     * The ActivityResult itself is ignored; the presenter decides whether a stored message exists
     * and then clears it.
     */
    private fun onActivityResult(result: ActivityResult) {
        presenter.consumeMessage()
    }

    override fun showMessage(message: String) {
        simpleModalDialog(this, message).show()
    }

    // Opens the simulations tab when the screen was reached through the simulations navigation key.
    fun selectSimulationsTab() {
        if (navigationKey == NavigationKey.INSURANCES_MAIN_SIMULATIONS) {
            // The tab and the pager are both moved to position 1, the second page.
            selectTabAt(binding.tabs, 1)
            binding.viewPager.currentItem = 1
        }
    }

    companion object
}
