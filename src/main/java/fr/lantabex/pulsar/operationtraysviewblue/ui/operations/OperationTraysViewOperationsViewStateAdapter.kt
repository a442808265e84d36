/*
 * Feeds ViewPager2 from a fixed fragment list: the page count is the list size, and position n
 * returns the fragment at index n.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operations

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class OperationTraysViewOperationsViewStateAdapter(
    fragmentActivity: FragmentActivity,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
