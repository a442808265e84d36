package fr.lantabex.pulsar.sdk.utils.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.FragmentAnimationTransaction

/**
 * A screen that shows its pages as fragments in [containerId]. A page that is not the root one
 * goes on the back stack, so back returns to the page before it.
 */
interface FragmentNavigator {

    val containerId: Int

    fun replaceFragment(
        fragment: Fragment,
        transition: FragmentAnimationTransaction,
        isRoot: Boolean = false,
        tintStatusBar: Boolean = false
    ) {
        commit(fragment, transition, isRoot, replace = true)
    }

    fun addFragment(
        fragment: Fragment,
        transition: FragmentAnimationTransaction,
        isRoot: Boolean = false,
        tintStatusBar: Boolean = false
    ) {
        commit(fragment, transition, isRoot, replace = false)
    }

    private fun commit(fragment: Fragment, transition: FragmentAnimationTransaction, isRoot: Boolean, replace: Boolean) {
        (this as FragmentActivity).supportFragmentManager.beginTransaction()
            .setCustomAnimations(transition.enter, transition.exit)
            .apply { if (replace) replace(containerId, fragment) else add(containerId, fragment) }
            .apply { if (!isRoot) addToBackStack(null) }
            .commit()
    }
}
