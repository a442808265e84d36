/*
 * Maps each enabled FundingCategory to its page fragment for the ViewPager2, in list order, so the
 * page count and order follow the categories list exactly.
 */
package fr.lantabex.pulsar.funding.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.lantabex.pulsar.funding.ui.main.inprogress.FundingInProgressFragment
import fr.lantabex.pulsar.funding.ui.main.newfunding.NewFundingFragment
import fr.lantabex.pulsar.sdk.ui.mvi.MviFragment

internal class FundingMainAdapter(private val categories: List<FundingCategory>, activity: FragmentActivity) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = categories.size

    override fun createFragment(position: Int): MviFragment =
        when (categories[position]) {
            FundingCategory.IN_PROGRESS -> FundingInProgressFragment()
            FundingCategory.NEW -> NewFundingFragment.newInstance()
        }
}
