package fr.lantabex.pulsar.sdk.utils.extension.android

import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The animations a fragment enters and leaves with.
 */
data class FragmentAnimationTransaction(
    @AnimatorRes @AnimRes val enter: Int,
    @AnimatorRes @AnimRes val exit: Int
)

/**
 * Shows [fragment] in [containerId] in place of the one there, with [animation] when given.
 */
fun FragmentActivity.showFragment(
    @IdRes containerId: Int,
    fragment: Fragment,
    animation: FragmentAnimationTransaction? = null
) {
    supportFragmentManager.beginTransaction()
        .apply { animation?.let { setCustomAnimations(it.enter, it.exit) } }
        .replace(containerId, fragment)
        .commit()
}

/**
 * Puts [fragment] in [containerId], replacing the one there.
 */
fun FragmentActivity.replaceFragment(@IdRes containerId: Int, fragment: Fragment) {
    showFragment(containerId, fragment)
}
