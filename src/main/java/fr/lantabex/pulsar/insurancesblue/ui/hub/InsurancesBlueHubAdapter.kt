/*
 * Turns the ordered category list into ViewPager2 pages, one per category, creating a new
 * contracts or simulations fragment for each position.
 */
package fr.lantabex.pulsar.insurancesblue.ui.hub

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.lantabex.pulsar.insurancesblue.ui.contracts.InsurancesBlueContractsFragment
import fr.lantabex.pulsar.insurancesblue.ui.simulations.InsurancesBlueSimulationsFragment

class InsurancesBlueHubAdapter(
    private val categories: List<InsurancesHubCategory>,
    activity: FragmentActivity,
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = categories.size

    override fun createFragment(position: Int): Fragment {
        // The when expression must cover every enum constant, so a new category will not compile
        // until its fragment is added here.
        return when (categories[position]) {
            InsurancesHubCategory.CONTRACTS -> InsurancesBlueContractsFragment.newInstance()
            InsurancesHubCategory.SIMULATIONS -> InsurancesBlueSimulationsFragment.newInstance()
        }
    }
}
