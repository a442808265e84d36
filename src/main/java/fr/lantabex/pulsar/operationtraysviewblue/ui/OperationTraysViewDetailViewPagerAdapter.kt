/*
 * ViewPager2 adapter over a fixed list of fragment instances. The page count is the list size, and
 * each position returns the fragment stored at that index.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

internal class OperationTraysViewDetailViewPagerAdapter(
    activity: FragmentActivity,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
